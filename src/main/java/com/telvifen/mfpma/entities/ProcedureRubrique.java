/*
 * Pairs an idProcedure with an idRubrique under its own idProcedureRubrique. It is a plain mutable
 * bean with private fields and accessors.
 */
package com.telvifen.mfpma.entities;

public class ProcedureRubrique
{
	
	private int idProcedureRubrique;
	private int idProcedure;
	private int idRubrique;
	/**
	 * Argument order is link id, then idProcedure, then idRubrique. All three are int, so a
	 * swapped call still compiles.
	 */
	public ProcedureRubrique(int idProcedureRubrique, int idProcedure,
			int idRubrique) {
		super();
		this.idProcedureRubrique = idProcedureRubrique;
		this.idProcedure = idProcedure;
		this.idRubrique = idRubrique;
	}
	/**
	 * Leaves all ids at 0 so they can be filled through the setters.
	 */
	public ProcedureRubrique() {
	}
	
	
	
	public int getIdProcedureRubrique() {
		return idProcedureRubrique;
	}
	public void setIdProcedureRubrique(int idProcedureRubrique) {
		this.idProcedureRubrique = idProcedureRubrique;
	}
	public int getIdProcedure() {
		return idProcedure;
	}
	public void setIdProcedure(int idProcedure) {
		this.idProcedure = idProcedure;
	}
	public int getIdRubrique() {
		return idRubrique;
	}
	public void setIdRubrique(int idRubrique) {
		this.idRubrique = idRubrique;
	}
	
	
	
	
	

}
