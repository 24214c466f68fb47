/*
 * Holds one organisation: contact details, a double ordering value, ids for assimilation,
 * categorie, ville and a parent organisation, a locale, an int etat field and three date strings.
 * From outside this package, the only constructor is the empty public one, so callers there build
 * an object and then fill it through setters. Nothing is validated, and the accessors are not laid
 * out in field order.
 */
package com.telvifen.mfpma.entities;

import java.io.Serializable;

public class Organisation implements Serializable  {

	private int idOrganisation;
	private String nom;
	private String adresse;
	private String planAcces;
	private String contact;
	private String tel;
	private String fax;
	private String email;
	/**
	 * The double type allows fractional positions, such as 2.5 between 2 and 3.
	 */
	private double ordre;
	private int idAssimilation;
	private int idCategorie;
	private int idVille;
	/**
	 * This is the parent's int id, not an Organisation reference, so walking up the hierarchy
	 * needs a separate lookup.
	 */
	private int organisationParent;
	private String locale;
	/**
	 * The int etat field is not interpreted anywhere in this class.
	 */
	private int etat;
	/**
	 * All three dates are plain text, and nothing in this class parses or compares them.
	 */
	private String dateCreation;
	private String dateValidation;
	private String datePublication;
	
	/**
	 * Leaves every int at 0, ordre at 0.0 and every String null.
	 */
	public Organisation()
	{}
	
	/**
	 * Package-private, so only classes in com.telvifen.mfpma.entities can call it. The
	 * idAssimimilation parameter lands in idAssimilation. Many adjacent Strings (tel, fax, email)
	 * can be swapped silently.
	 */
	Organisation(int idOrganisation , String nom , String adresse , String planAcces , String contact , String tel , String fax , String email , double ordre , int idAssimimilation , int idCategorie , int idVille , int organisationParent , String locale , int etat , String dateCreation , String dateValidation , String datePublication )
	{
		this.idOrganisation = idOrganisation;
		this.nom = nom;
		this.adresse = adresse;
		this.planAcces = planAcces;
		this.contact = contact;
		this.tel = tel;
		this.fax = fax;
		this.email = email;
		this.ordre = ordre;
		this.idAssimilation = idAssimimilation;
		this.idCategorie = idCategorie;
		this.idVille = idVille;
		this.organisationParent = organisationParent;
		this.locale = locale;
		this.etat = etat;
		this.dateCreation = dateCreation;
		this.dateValidation = dateValidation;
		this.datePublication = datePublication;
	}
	
	
	public double getOrdre() {
		return ordre;
	}

	public void setOrdre(double ordre) {
		this.ordre = ordre;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public int getIdAssimilation() {
		return idAssimilation;
	}

	public void setIdAssimilation(int idAssimilation) {
		this.idAssimilation = idAssimilation;
	}

	public int getIdOrganisation() {
		return idOrganisation;
	}

	public void setIdOrganisation(int idOrganisation) {
		this.idOrganisation = idOrganisation;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getAdresse() {
		return adresse;
	}

	public void setAdresse(String adresse) {
		this.adresse = adresse;
	}

	public String getPlanAcces() {
		return planAcces;
	}

	public void setPlanAcces(String planAcces) {
		this.planAcces = planAcces;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getIdCategorie() {
		return idCategorie;
	}

	public void setIdCategorie(int idCategorie) {
		this.idCategorie = idCategorie;
	}

	public int getIdVille() {
		return idVille;
	}

	public void setIdVille(int idVille) {
		this.idVille = idVille;
	}

	public int getOrganisationParent() {
		return organisationParent;
	}

	public void setOrganisationParent(int organisationParent) {
		this.organisationParent = organisationParent;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public int getEtat() {
		return etat;
	}

	public void setEtat(int etat) {
		this.etat = etat;
	}

	public String getDateCreation() {
		return dateCreation;
	}

	public void setDateCreation(String dateCreation) {
		this.dateCreation = dateCreation;
	}

	public String getDateValidation() {
		return dateValidation;
	}

	public void setDateValidation(String dateValidation) {
		this.dateValidation = dateValidation;
	}

	public String getDatePublication() {
		return datePublication;
	}

	public void setDatePublication(String datePublication) {
		this.datePublication = datePublication;
	}

	
	
	
	
}
