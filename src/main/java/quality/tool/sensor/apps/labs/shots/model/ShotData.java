/*
 * Mutable record of one stored reading: a row id, a capture date, a sensor type code, and two
 * lists of data names and data values that ShotDataSource writes to and reads from separate
 * columns.
 */
package quality.tool.sensor.apps.labs.shots.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShotData {

    private long id;
    private Date date;
    private int sensorId;

    private List dataNames = new ArrayList<>();
    private List dataValues = new ArrayList<>();

    public ShotData () {
    }

    public long getId() {
        return id;
    }

    /**
     * Takes an int and widens it into the long id field.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void addDataName(String name) {
        // The list can be null after setDataNames(null), so it is recreated before adding.
        if (dataNames == null) {
            dataNames = new ArrayList();
        }
        dataNames.add(name);
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDataNames(List dataNames) {
        this.dataNames = dataNames;
    }

    public int getSensorId() {
        return sensorId;
    }

    public void setSensorId(int sensorId) {
        this.sensorId = sensorId;
    }

    public void addDataValue(String value) {
        if (this.dataValues == null) {
            this.dataValues = new ArrayList();
        }
        this.dataValues.add(value);
    }

    public void setDataValues(List dataValues) {
        this.dataValues = dataValues;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Returns the held list itself, so any change the caller makes alters this record.
     */
    public List<String> getDataNames() {
        return dataNames;
    }

    public List<String> getDataValues() {
        return dataValues;
    }

}
