/*
 * Lists a player's ITrackInfo tracks, selects or deselects one by number, and reports the selected
 * track for a track type.
 */
package cn.bellelio.deerhome.bilibili.media;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public interface ITrackHolder {
    ITrackInfo []getTrackInfo();
    void selectTrack(int track);
    void deselectTrack(int track);
    int getSelectedTrack(int trackType);
}
