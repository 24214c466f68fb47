package com.telvifen.mfpma.entities;

import java.io.Serializable;

/**
 * A news item. Gson fills it from the news service, so the field names are that service's JSON
 * keys; ActualitesProvider fills it from the Actualites table (id_, createDate, title, locale).
 */
public class Actualites implements Serializable
{
	private int idActualite;
	private int articleId;
	private String date;
	private String titre;
	private String description;
	private String local;
	private String contenu;

	public Actualites() {

	}

	public int getIdActualite() {
		return idActualite;
	}

	public void setIdActualite(int idActualite) {
		this.idActualite = idActualite;
	}

	public int getArticleId() {
		return articleId;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTitre() {
		return titre;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public String getContenu() {
		return contenu;
	}

	public void setContenu(String contenu) {
		this.contenu = contenu;
	}

	@Override
	public String toString() {
		return "Actualites [idActualite=" + idActualite + ", articleId="
				+ articleId + ", date=" + date + ", titre=" + titre
				+ ", description=" + description + ", local=" + local
				+ ", contenu=" + contenu + "]";
	}

}
