package com.telvifen.mfpma.entities;

/**
 * One entry of the home grid or the side menu: its label, its drawable id and the full class name
 * of the fragment it opens.
 */
public class ItemGridView {

	private String nom;
	private int image;
	private String fragmentName;

	public ItemGridView(String nom, int image, String fragmentName) {
		this.nom = nom;
		this.image = image;
		this.fragmentName = fragmentName;
	}

	public String getNom() {
		return nom;
	}

	public int getImage() {
		return image;
	}

	public String getFragmentName() {
		return fragmentName;
	}

}
