/*
 * Pairs an idFaq with an idRubrique under its own idRubriqueFaq, as a plain mutable bean.
 */
package com.telvifen.mfpma.entities;

public class RubriqueFaq
{
	private int idRubriqueFaq;
	private int idFaq;
	private int idRubrique;
	/**
	 * Arguments follow field order: link id, then idFaq, then idRubrique. All three are int, so
	 * the order must be kept by hand.
	 */
	public RubriqueFaq(int idRubriqueFaq, int idFaq, int idRubrique) {
		super();
		this.idRubriqueFaq = idRubriqueFaq;
		this.idFaq = idFaq;
		this.idRubrique = idRubrique;
	}
	/**
	 * Leaves all three ids at 0.
	 */
	public RubriqueFaq() {
		
	}
	
	
	
	public int getIdRubriqueFaq() {
		return idRubriqueFaq;
	}
	public void setIdRubriqueFaq(int idRubriqueFaq) {
		this.idRubriqueFaq = idRubriqueFaq;
	}
	public int getIdFaq() {
		return idFaq;
	}
	public void setIdFaq(int idFaq) {
		this.idFaq = idFaq;
	}
	public int getIdRubrique() {
		return idRubrique;
	}
	public void setIdRubrique(int idRubrique) {
		this.idRubrique = idRubrique;
	}
	
}
