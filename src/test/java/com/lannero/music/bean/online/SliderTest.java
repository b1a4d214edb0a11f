/*
 * Checks that slider content parsed by Gson comes back from getContent in ascending displayOrder,
 * whatever order the JSON lists it in.
 */
package com.lannero.music.bean.online;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class SliderTest {

    @Test
    public void contentComesSortedByDisplayOrder() {
        // The JSON lists display orders 3, 1, 2, so a list returned as parsed would give content
        // ids 30, 10, 20.
        Slider slider = new Gson().fromJson("{\"sliderid\":\"45\",\"content\":["
                + "{\"displayOrder\":3,\"contentId\":30,\"type\":\"album\"},"
                + "{\"displayOrder\":1,\"contentId\":10,\"type\":\"url\"},"
                + "{\"displayOrder\":2,\"contentId\":20,\"type\":\"album\"}]}", Slider.class);
        List<Content> content = slider.getContent();
        // Sorted by displayOrder, the ids read 10, 20, 30.
        assertEquals(10, content.get(0).getContentId());
        assertEquals(20, content.get(1).getContentId());
        assertEquals(30, content.get(2).getContentId());
    }
}
