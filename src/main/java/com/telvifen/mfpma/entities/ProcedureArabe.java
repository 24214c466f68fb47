/*
 * Holds a row of three int ids, idLierProcedureArabe, idProcedure and idProcedureArabe, as a plain
 * bean.
 */
package com.telvifen.mfpma.entities;

public class ProcedureArabe 
{

	/**
	 * These fields are public, so they can be read or written directly as well as through the
	 * accessors. Both paths reach the same value.
	 */
	public int idLierProcedureArabe;
	public int idProcedure;
	public int idProcedureArabe;
	/**
	 * All three arguments are int, so a swapped call still compiles; keep this order.
	 */
	public ProcedureArabe(int idLierProcedureArabe, int idProcedure,
			int idProcedureArabe) {
		super();
		this.idLierProcedureArabe = idLierProcedureArabe;
		this.idProcedure = idProcedure;
		this.idProcedureArabe = idProcedureArabe;
	}

	/**
	 * Leaves all three ids at 0.
	 */
	public ProcedureArabe() {
	}

	public int getIdLierProcedureArabe() {
		return idLierProcedureArabe;
	}

	public void setIdLierProcedureArabe(int idLierProcedureArabe) {
		this.idLierProcedureArabe = idLierProcedureArabe;
	}

	public int getIdProcedure() {
		return idProcedure;
	}

	public void setIdProcedure(int idProcedure) {
		this.idProcedure = idProcedure;
	}

	public int getIdProcedureArabe() {
		return idProcedureArabe;
	}

	public void setIdProcedureArabe(int idProcedureArabe) {
		this.idProcedureArabe = idProcedureArabe;
	}




	






}
