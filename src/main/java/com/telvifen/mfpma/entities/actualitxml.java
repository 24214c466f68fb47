/*
 * Write-only holder for one XML news article's language, title, description and content, filled
 * field by field through setters; toString is the only way to read them back.
 */
package com.telvifen.mfpma.entities;

/**
 * One news article read from XML by ActualiteXmlParser.
 */
public class actualitxml {

	private String langue;
	private String titre;
	private String description;
	private String contenu;

	public void setLangue(String langue) {
		this.langue = langue;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setContenu(String contenu) {
		this.contenu = contenu;
	}

	@Override
	public String toString() {
		// Null fields print as "null", so a partly filled article still logs.
		return "actualitxml [langue=" + langue + ", titre=" + titre
				+ ", description=" + description + ", contenu=" + contenu + "]";
	}

}
