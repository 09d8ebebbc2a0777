/*
 * Room DAO for NetworkRating rows: insert returning an id, update, and lookups by SSID, location,
 * both or whitelisted SSID, for worker threads only.
 */
package unnamed;

import androidx.annotation.WorkerThread;
import androidx.room.Dao;

import java.util.List;

@Dao
@WorkerThread
public interface HistoryDao {

    long insertAndReturnId(NetworkRating instance);

    List<NetworkRating> findBySsid(String ssid);

    List<NetworkRating> findBySsidAndLocation(String ssid, double latitude, double longitude);

    List<NetworkRating> findWhitelistedBySsid(String ssid);

    List<NetworkRating> getByLocation(double latitude, double longitude);

    void update(NetworkRating instance);
}
