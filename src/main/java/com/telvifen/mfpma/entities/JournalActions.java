/*
 * Holds one journal row: an action id, a date string, the user's int id, the action type, a table
 * name, details, the affected row id and an ip string. With no constructor declared, Java's
 * no-argument one leaves ints at 0 and Strings null until setters run.
 */
package com.telvifen.mfpma.entities;

public class JournalActions {

	private int idaction;
	private String dateaction;
	private int idutilisateur;
	private String typeaction;
	/**
	 * This is only a String name. Nothing here checks it against a real table.
	 */
	private String table;
	private String detailsaction;
	/**
	 * The int idligne field pairs with table to point at one row in it.
	 */
	private int idligne;
	private String ip;
	
	
	public int getIdaction() {
		return idaction;
	}
	public void setIdaction(int idaction) {
		this.idaction = idaction;
	}
	public String getDateaction() {
		return dateaction;
	}
	/**
	 * The parameter named daction is stored into dateaction unchanged.
	 */
	public void setDateaction(String daction) {
		this.dateaction = daction;
	}
	public int getIdutilisateur() {
		return idutilisateur;
	}
	public void setIdutilisateur(int idutilisateur) {
		this.idutilisateur = idutilisateur;
	}
	public String getTypeaction() {
		return typeaction;
	}
	public void setTypeaction(String typeaction) {
		this.typeaction = typeaction;
	}
	public String getTable() {
		return table;
	}
	public void setTable(String table) {
		this.table = table;
	}
	public String getDetailsaction() {
		return detailsaction;
	}
	public void setDetailsaction(String detailsaction) {
		this.detailsaction = detailsaction;
	}
	public int getIdligne() {
		return idligne;
	}
	public void setIdligne(int idligne) {
		this.idligne = idligne;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	
	@Override
	public String toString() {
		// Any unset String prints as the text null.
		return "JournalActions [idaction=" + idaction + ", dateaction="
				+ dateaction + ", idutilisateur=" + idutilisateur
				+ ", typeaction=" + typeaction + ", table=" + table
				+ ", detailsaction=" + detailsaction + ", idligne=" + idligne
				+ ", ip=" + ip + "]";
	}
	
	
	
}
