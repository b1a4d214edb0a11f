/*
 * Describes one playable audio rendition: a URL, a product code, a display name, a size, a bit
 * depth and an audioCategoryId whose numbering the field note lists. The is* checks classify a
 * file from these fields, and the static lookup turns a category id into a bit-depth label without
 * needing an instance.
 */
package com.lannero.music.bean.streammealinfo;

import java.io.Serializable;

public class AudioFile implements Serializable {

    private String musicUrl;
    private int audioCategoryId;
    private int bitDepth;
    private String code;
    private String name;
    /**
    * name     是	string	音频类型描述(MP3,16bit,24bit,DTS)
     bitDepth    是	string	24
     musicUrl    是	string	播放音乐地址
     code    是	string	产品码
     audioCategoryId    是	string	音频分类ID，
     1-MP3;2-16WAV;3-24WAV 2.8;
     4-24WAV 5.6;
     5-24WAV 11.2;
     10-24WAV DTS 5.1;
     11-24WAV DTS 5.0
                                    *size
     */
    private double size;
    public boolean isMp3(){
        return 1==audioCategoryId;
    }
    public boolean is16Bit(){
        return 2==audioCategoryId;
    }
    /**
     * Unlike isMp3 and is16Bit, this checks bitDepth rather than the category id, so the result
     * depends on bitDepth having been set.
     */
    public boolean is24Bit(){
        return 24==bitDepth;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public int getAudioCategoryId() {
        return audioCategoryId;
    }

    public void setAudioCategoryId(int audioCategoryId) {
        this.audioCategoryId = audioCategoryId;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    /**
     * Maps a category to a label: 4 gives "24", 1 gives "mp3" and 16 gives "DTS". Ids with no
     * case, such as 6 or 0, keep the initial "unknow".
     */
    public static String getBitDepthByAudioCategoryId(int audioCategoryId){
        String bitDepth = "unknow";
        switch (audioCategoryId) {
            case 1:bitDepth="mp3";break;
            case 2:bitDepth="16";break;
            case 3:bitDepth="24";break;
            case 4:bitDepth="24";break;
            case 5:bitDepth="24";break;
            case 10:bitDepth="24";break;
            case 11:bitDepth="24";break;
            case 16:bitDepth="DTS";break;
            case 7:bitDepth="24";break;
            default:break;
        }
        return  bitDepth;
    }
}
