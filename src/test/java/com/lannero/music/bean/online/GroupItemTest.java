/*
 * Checks two behaviours of GroupItem: it works as a comparator that orders items by orderIndex,
 * and an ArtistGroupItem written into a Parcel comes back as a GroupItem with its id and name
 * intact.
 */
package com.lannero.music.bean.online;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupItemTest {

    private static GroupItem item(long id, int orderIndex) {
        GroupItem item = new GroupItem();
        item.setId(id);
        item.setOrderIndex(orderIndex);
        return item;
    }

    @Test
    public void sortsByOrderIndexAsCategoryActivityDoes() {
        // Ids paired with order indices 4, 1, 5 and 2; sorting by index ascending gives 132 (1),
        // 134 (2), 131 (4), 133 (5).
        List<GroupItem> list = new ArrayList<>(Arrays.asList(item(131, 4), item(132, 1), item(133, 5), item(134, 2)));
        // A fresh GroupItem serves as the comparator; its own fields play no part in the
        // comparison.
        Collections.sort(list, new GroupItem());
        assertEquals(132, list.get(0).getId());
        assertEquals(134, list.get(1).getId());
        assertEquals(131, list.get(2).getId());
        assertEquals(133, list.get(3).getId());
    }

    @Test
    public void artistGroupItemComesBackFromAParcel() {
        // UIHelper.startArtistAlbumlistActivity parcels an ArtistGroupItem, which has no CREATOR of its own.
        ArtistGroupItem sent = new ArtistGroupItem();
        sent.setId(42L);
        sent.setName("Artist");
        Parcel parcel = Parcel.obtain();
        // writeParcelable records the object's class along with its fields.
        parcel.writeParcelable(sent, 0);
        // Rewinds to the start so that reading begins where writing began.
        parcel.setDataPosition(0);
        // The class loader lets the recorded class be found when the value is read back.
        GroupItem received = parcel.readParcelable(GroupItem.class.getClassLoader());
        parcel.recycle();
        assertEquals(42L, received.getId());
        assertEquals("Artist", received.getName());
    }
}
