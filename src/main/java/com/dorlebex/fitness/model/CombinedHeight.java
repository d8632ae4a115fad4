/*
 * Holds one height in both inches and centimeters, as exact doubles and as rounded ints,
 * converting at 2.54 cm per inch from whichever unit the caller gives. The unit is chosen by the
 * strings "UNIT_IMPERIAL" or "UNIT_METRIC". Any other string leaves every field at 0, and a null
 * unit throws NullPointerException from the switch. The getters only read values fixed at
 * construction.
 */
package com.dorlebex.fitness.model;

import java.io.Serializable;

public class CombinedHeight implements Serializable{
    double doubleHeightImperial;
    double doubleHeightMetric;
    int intHeightImperial;
    int intHeightMetric;

    /**
     * Example: 70.0 with UNIT_IMPERIAL gives 177.8 cm, which rounds to 178, while 180.0 with
     * UNIT_METRIC gives about 70.87 in, which rounds to 71.
     */
    public CombinedHeight(double doubleHeight,String unit) {
        switch (unit){
            case "UNIT_IMPERIAL":
                doubleHeightImperial=doubleHeight;//英寸
                doubleHeightMetric=doubleHeight*2.54;//厘米
                intHeightMetric= (int) Math.round(doubleHeightMetric);
                intHeightImperial= (int) Math.round(doubleHeightImperial);
                break;
            case "UNIT_METRIC":
                doubleHeightMetric=doubleHeight;
                doubleHeightImperial=doubleHeight/2.54;
                intHeightImperial= (int) Math.round(doubleHeightImperial);
                intHeightMetric= (int) Math.round(doubleHeightMetric);
                break;
        }


    }


    /**
     * The given int is stored unchanged in its own unit, and only the other unit is derived and
     * rounded, so 71 in becomes 180.34 cm and then 180.
     */
    public CombinedHeight(int intHeight, String unit) {
        switch (unit){
            case "UNIT_IMPERIAL":
                intHeightImperial=intHeight;
                doubleHeightImperial=intHeightImperial;
                doubleHeightMetric=doubleHeightImperial*2.54;
                intHeightMetric= (int) Math.round(doubleHeightMetric);
                break;
            case "UNIT_METRIC":
                intHeightMetric=intHeight;
                doubleHeightMetric=intHeightMetric;
                doubleHeightImperial=doubleHeightMetric/2.54;
                intHeightImperial= (int) Math.round(doubleHeightImperial);
                break;
        }
    }

    public double getDoubleHeightImperial() {
        return doubleHeightImperial;
    }

    public double getDoubleHeightMetric() {
        return doubleHeightMetric;
    }

    public int getIntHeightImperial() {
        return intHeightImperial;
    }

    public int getIntHeightMetric() {
        return intHeightMetric;
    }

    @Override
    public String toString() {
        return "int height imperial is "+this.getIntHeightImperial()+
                "\ndouble height imperial is "+this.getDoubleHeightImperial()+
                "\nint height metric is "+this.getIntHeightMetric()+
                "\ndouble height metric is "+this.getDoubleHeightMetric();
    }

}
