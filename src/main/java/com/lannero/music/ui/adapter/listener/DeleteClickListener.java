/*
 * Removes a song from the local database when its menu entry is clicked, then asks the owning
 * screen to reload.
 */
package com.lannero.music.ui.adapter.listener;

import android.view.View;
import android.widget.PopupWindow;

import com.lannero.music.bean.online.RMusic;
import com.lannero.music.helper.DBManager;
import com.lannero.music.interf.Loadable;

public class DeleteClickListener implements View.OnClickListener {
    private RMusic selectedMusic;
    private PopupWindow menu;
    private Loadable loadable;
    public DeleteClickListener(RMusic selectedMusic, PopupWindow menu, Loadable loadable){
        this.selectedMusic = selectedMusic;
        this.menu = menu;
        this.loadable = loadable;
    }
    @Override
    public void onClick(View v) {
        menu.dismiss();
        // Deleting before loadData matters: reloading first would still show the removed song.
        DBManager.getInstance().deleteRMusicById(selectedMusic.getId());
        loadable.loadData();
    }
}
