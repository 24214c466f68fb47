package com.telvifen.mfpma.entities;

/**
 * A recruitment tab. The id is the choix value of ConcoursProvider.getConcours (0, 1 or 2).
 */
public class ConcoursCatItem {

	private int id;
	private String libelle;

	public ConcoursCatItem(int id, String libelle) {
		this.id = id;
		this.libelle = libelle;
	}

	public int getId() {
		return id;
	}

	public String getLibelle() {
		return libelle;
	}

}
