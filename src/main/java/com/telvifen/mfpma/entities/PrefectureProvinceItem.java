/*
 * Groups a name with three lists of Integer ids for hopitaux, academies and delegations.
 */
package com.telvifen.mfpma.entities;

import java.util.ArrayList;

public class PrefectureProvinceItem
{
    private String name;
    private ArrayList<Integer> hopitaux;
    private ArrayList<Integer> academies;
    private ArrayList<Integer> delegations;

    /**
     * The lists are stored as given, not copied, so later changes made through the caller's
     * references show up here. Null lists are accepted.
     */
    public PrefectureProvinceItem(String name , ArrayList<Integer> hopitaux ,ArrayList<Integer> academies,ArrayList<Integer> delegations ) {
        this.name = name;
        this.hopitaux = hopitaux;
        this.academies = academies;
        this.delegations = delegations;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * These getters return the stored list itself, so a caller that adds or removes ids changes
     * this object's contents.
     */
    public ArrayList<Integer> getHopitaux() {
        return hopitaux;
    }

    public void setHopitaux(ArrayList<Integer> hopitaux) {
        this.hopitaux = hopitaux;
    }

    public ArrayList<Integer> getAcademies() {
        return academies;
    }

    public void setAcademies(ArrayList<Integer> academies) {
        this.academies = academies;
    }

    public ArrayList<Integer> getDelegations() {
        return delegations;
    }

    public void setDelegations(ArrayList<Integer> delegations) {
        this.delegations = delegations;
    }
}
