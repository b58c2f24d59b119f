/*
 * Drives DatabaseHelper's tables directly, and NetworkUtils.getJSONString against the data that
 * Device serves. A favourite is replaced by another with the same file, and a category by another
 * with the same name. deleteAllData clears only the recent table, and a download lookup searches
 * the downloads alone. The feed reader returns the body on success, null for a missing page and
 * the exception's text for a bad URL.
 */
package com.galtario.ceramahabahuciofflinev1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.model.Category;
import app.model.PlaylistItem;
import app.storage.DatabaseHelper;
import app.storage.NetworkUtils;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The storage rules the lists rest on, and the feed reader's answers. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void rowsAreReplacedByTheirKeyAndOnlyRecentIsCleared() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Same file a.wav twice: the second row replaces the first, leaving one favourite titled
        // New.
        db.AddtoFavorite(new PlaylistItem("a.wav", "Old", "Favorite x", "ASSET"));
        db.AddtoFavorite(new PlaylistItem("a.wav", "New", "Favorite x", "ASSET"));
        // Same name Faith twice: one category remains, with two.png.
        db.AddtoCategory(new Category("Faith", "one.png"));
        db.AddtoCategory(new Category("Faith", "two.png"));
        db.AddtoRecent(new PlaylistItem("a.wav", "New", "x", "ASSET"));
        assertEquals("New", db.getAllDataFavorite().get(0).getTitle());
        assertEquals(1, db.getAllDataFavorite().size());
        assertEquals("two.png", db.getAllDataCategory().get(0).getCatimg());
        assertEquals(1, db.getAllDataCategory().size());

        // getAllData reads the recent table, which is emptied here while the favourite survives.
        db.deleteAllData();
        assertTrue(db.getAllData().isEmpty());
        assertEquals(1, db.getAllDataFavorite().size());
    }

    @Test
    public void aSingleDownloadIsLookedUpAmongTheDownloadsOnly() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.AddtoDownload(new PlaylistItem("/sdcard/a.mp3", "A", "Downloaded Faith", "a.png"));
        // A playlist row must not be found by getSingleDataDownload, even with its own file.
        db.AddtoPlaylist(new PlaylistItem("http://host/b.mp3", "B", "Faith", "b.png"));
        assertEquals("A", db.getSingleDataDownload("/sdcard/a.mp3").get(0).getTitle());
        assertTrue(db.getSingleDataDownload("http://host/b.mp3").isEmpty());
    }

    @Test
    public void feedReaderGivesTheBodyOnlyForOk() throws Exception {
        HttpServer server = Device.serveData();
        try {
            assertTrue(NetworkUtils.getJSONString("http://127.0.0.1:8089/feed.json").contains("\"category\""));
            // A path the server lacks gives null instead of a body.
            assertNull(NetworkUtils.getJSONString("http://127.0.0.1:8089/missing.json"));
        } finally {
            server.stop(0);
        }
        // Text that is not a URL yields the exception's text, starting with its class name,
        // instead of null.
        assertTrue(NetworkUtils.getJSONString("no url").startsWith("java.net.MalformedURLException"));
    }
}
