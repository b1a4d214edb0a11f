/*
 * Turns a raw purchase or download resultcode, plus newResultCode for some codes, into a display
 * message and a realCode. getRealCode must run first, because it fills realResult, which otherwise
 * stays empty. It can also rewrite resultcode to REQ_ERR, so later calls to getResultcode and
 * canDownload see the changed value: code 30, for example, hits the default case and afterwards
 * canDownload returns false.
 */
package com.lannero.music.bean.streammealinfo;

import com.google.gson.annotations.Expose;

public class Resultcode {
    public static  final int REQ_ERR=-2;
    public static  final int UN_KNOW_ERR=-1;
    /**
     * realCode only ever holds -1 or one of these three values. REQ_ERR is written to resultcode,
     * never to realCode.
     */
    public static  final  int OPEN_VIP=256;
    public static  final int OPEN_DOWNLOAD =512;
    public static  final int WARN =768;
    private int resultcode;
    @Expose
    private int realCode=-1;
    @Expose
    private String realResult = "";

    private int newResultCode;

    public int getResultcode() {
        return resultcode;
    }

    public int getNewResultCode() {
        return newResultCode;
    }

    public void setNewResultCode(int newResultCode) {
        this.newResultCode = newResultCode;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public boolean canDownload(){
        return (resultcode==30||resultcode==5);
    }

    /**
     * For codes that have a fixed message, only realResult changes and realCode stays -1. Codes
     * 11, 35 and 40 are left to warpOldCode; for example, 35 with newResultCode 2 gives
     * OPEN_DOWNLOAD.
     */
    public int getRealCode() {
        switch (resultcode){
            case 1:
                realResult ="余额不足";
                break;
            case 10:
                realResult ="不是在售的商品";
                break;
            case 11:
                break;
            case 50:
                realResult ="应版权方要求，此专辑/单曲不允许下载";
                break;
            case 25:
                realResult ="购买失败";
                resultcode = 25;
                break;
            case 20:
                realResult ="密码不正确";
                break;
            case 15:
                realResult ="绑定用户无效";
                break;
            case 35:
                break;
            case 40:
                break;
            default:
                realResult ="请求数据错误";
                resultcode =REQ_ERR;
                break;
        }
        warpOldCode();
        return realCode;
    }

    private void warpOldCode() {
        // Any newResultCode outside -1 to 8, such as 9, sets resultcode to REQ_ERR and leaves
        // realCode at its previous value.
        if(resultcode==11||resultcode==35||resultcode==40){//转化旧包月对应的编码方式
            switch (newResultCode){
                case -1: realResult ="未知错误";realCode=UN_KNOW_ERR;break;
                case 1: realResult ="您暂未开通VIP及下载包";realCode=OPEN_VIP;break;
                case 2: realResult ="您VIP下载量不够,请先开通下载套餐";realCode=OPEN_DOWNLOAD;break;
                case 3: realResult ="您VIP下载量已用完,请先开通下载套餐";realCode=OPEN_DOWNLOAD;break;
                case 4: realResult ="您下载量已用完,请先开通VIP";realCode=OPEN_VIP;break;
                case 5: realResult ="您下载量不够,请先开通VIP";realCode=OPEN_VIP;break;
                case 6: realResult ="您本月下载量已用完！";realCode=WARN;break;
                case 7: realResult ="您本月下载量不够，请选择单曲下载";realCode=WARN;break;
                case 8: realResult ="您本月下载量不够，请选择单曲下载";realCode=WARN;break;
                default:realResult ="请求数据错误";resultcode=REQ_ERR ;break;
            }
        }
    }

    public String getRealResult() {
        return realResult;
    }
}
