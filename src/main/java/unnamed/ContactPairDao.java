package unnamed;

import androidx.annotation.WorkerThread;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * DAO used to handle contact pairs rooms
 */
@WorkerThread
@Dao
public abstract class ContactPairDao {

    /**
     * Deletes all contact pairs entries
     */
    @Query("DELETE FROM CONTACT_PAIR")
    public abstract void deleteAll();

    /**
     * Inserts the contact pairs; a pair whose id is already in the table makes the insert fail.
     *
     * @param contactPairs the contact pairs to be inserted
     */
    @Insert
    public abstract void insert(List<ContactPair> contactPairs);

    /**
     * Updates the contact pair in database with the provided values
     *
     * @param contactPair the contact pair to be updated in the table
     */
    @Update
    public abstract void update(ContactPair contactPair);

    /**
     * Deletes a contact pair with the provided id
     *
     * @param id_delete the contact pair id entry
     */
    @Query("DELETE FROM CONTACT_PAIR WHERE _id=:id_delete")
    public abstract void deleteById(long id_delete);

    /**
     * Gets contact pair from tables through its id
     *
     * @param id contact pair id
     * @return contact pair
     */
    @Query("SELECT * FROM CONTACT_PAIR WHERE _id=:id LIMIT 1")
    public abstract ContactPair getById(long id);

    /**
     * Gets a list of contact pairs by the nab contact id
     *
     * @param nabContactId nab contact
     * @return list of contact pairs with the nab contact id equal it provide
     */
    @Query("SELECT * FROM CONTACT_PAIR WHERE NAB_CONTACT_ID=:nabContactId")
    public abstract List<ContactPair> getByNabContactId(long nabContactId);
}
