package tv.danmaku.ijk.media.player.misc;

// Stand-in for ijkplayer's ITrackInfo (the library is not served): the app names it only as the element type of
// ITrackHolder.getTrackInfo(), which nothing implements.
public interface ITrackInfo {
}
