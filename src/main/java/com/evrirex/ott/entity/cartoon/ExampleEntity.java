/*
 * Plain bean that holds four string fields and a list of EpisodeEntityX items, read and written
 * through getters and setters that do no validation or conversion.
 */
package com.evrirex.ott.entity.cartoon;

import java.util.List;

public class ExampleEntity {

    private String LD;
    private String SD;
    private String qr;
    private String xes;
    private List<EpisodeEntityX> episode;

    public String getLD() {
        return LD;
    }

    public void setLD(String LD) {
        this.LD = LD;
    }

    public String getSD() {
        return SD;
    }

    public void setSD(String SD) {
        this.SD = SD;
    }

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }

    public String getXes() {
        return xes;
    }

    public void setXes(String xes) {
        this.xes = xes;
    }

    /**
     * Returns the stored list reference itself, so changes made by a caller show up in this
     * entity, and the result stays null until a list is set.
     */
    public List<EpisodeEntityX> getEpisode() {
        return episode;
    }

    public void setEpisode(List<EpisodeEntityX> episode) {
        this.episode = episode;
    }
}
