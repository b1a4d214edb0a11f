/*
 * Adds two things to the shared quota fields: a list of download products, which starts as an
 * empty list, and a canBuy flag held as text.
 */
package com.lannero.music.bean.streammealinfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 下载套餐
 * downloadSet    是	array	下载产品列表
 */

public class DownloadMealInfo extends AbstractMealInfo implements Serializable{
    private ArrayList<DownloadSet> downloadSet= new ArrayList<>();

    public ArrayList<DownloadSet> getDownloadSet() {
        return downloadSet;
    }

    public void setDownloadSet(ArrayList<DownloadSet> downloadSet) {
        this.downloadSet = downloadSet;
    }

    private  String canBuy;

    public String getCanBuy() {
        return canBuy;
    }

    public void setCanBuy(String canBuy) {
        this.canBuy = canBuy;
    }
    /**
     * Only "Y" or "y" counts as buyable. A null canBuy returns false because the call is made on
     * the literal.
     */
    public boolean isCanBuy(){
        return "Y".equalsIgnoreCase(canBuy);
    }
}
