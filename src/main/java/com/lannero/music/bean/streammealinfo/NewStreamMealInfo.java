/*
 * Monthly streaming meal record. Besides the shared quota fields it carries an additional marker,
 * an inService flag, a flag code described in the field note, and a list of offered StreamMealInfo
 * plans that starts empty. isValid reads only inService, and toString leaves out the inherited
 * dates and counts.
 */
package com.lannero.music.bean.streammealinfo;

import java.io.Serializable;
import java.util.ArrayList;

public class NewStreamMealInfo extends AbstractMealInfo implements Serializable {


    /**
     * additional : 1
     * startDate : 1480000000000
     * endDate : 1480000000000
     * leftCount : 20
     * total : 50
     * inService:Y
     * flag:1 1-要求续费，0-首次免费（包月）2-开户再购买（包月）
     * newMonthlySet : []
     */


    String additional;

    String inService;

    public String getInService() {
        return inService;
    }

    public void setInService(String inService) {
        this.inService = inService;
    }

    public String getAdditional() {
        return additional;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    String flag;
    ArrayList<StreamMealInfo> newMonthlySet = new ArrayList<>();


    public ArrayList<StreamMealInfo> getNewMonthlySet() {
        return newMonthlySet;
    }

    public void setNewMonthlySet(ArrayList<StreamMealInfo> newMonthlySet) {
        this.newMonthlySet = newMonthlySet;
    }

    /**
     * True for "Y" in any case. inService has no default, so it must be set before this call or
     * the call throws NullPointerException.
     */
    public boolean isValid(){
        return   inService.equalsIgnoreCase("y");
    }

    @Override
    public String toString() {
        return "NewStreamMealInfo{" +
                "additional='" + additional + '\'' +
                ", inService='" + inService + '\'' +
                ", flag='" + flag + '\'' +
                ", newMonthlySet=" + newMonthlySet +
                '}';
    }


}
