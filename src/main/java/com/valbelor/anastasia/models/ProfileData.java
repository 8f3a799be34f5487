package com.valbelor.anastasia.models;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a women search: the number of all matching profiles in total, and the profiles of
 * this page in show.
 */
public class ProfileData implements Serializable {

    private String total;
    private List<Profile> show;

    public String getTotal() {
        return total;
    }

    public List<Profile> getShow() {
        return show;
    }
}
