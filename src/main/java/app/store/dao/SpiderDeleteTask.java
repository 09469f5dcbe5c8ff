package app.store.dao;

import com.dalnera.story.video.downloader.instasaver.dao.MediaData;
import com.dalnera.story.video.downloader.instasaver.dao.SpiderData;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Deletes the given spider rows and media rows by id, committing both or neither.
 */
public class SpiderDeleteTask implements Callable<Void> {

    public final SpiderDaoImpl dao;

    public final List<SpiderData> spiderDatas;
    public final List<MediaData> mediaDatas;

    /**
     * Creates an instance of the task with the given dependencies.
     *
     * @param dao  the dao class
     * @param spiderDatas the spider rows that must be deleted
     * @param mediaDatas the media rows that must be deleted
     */
    public SpiderDeleteTask(SpiderDaoImpl dao, List<SpiderData> spiderDatas, List<MediaData> mediaDatas) {
        this.dao = dao;
        this.spiderDatas = spiderDatas;
        this.mediaDatas = mediaDatas;
    }

    /**
     * Deletes the rows from both tables in one transaction.
     */
    @Override
    public Void call() throws Exception {
        dao.database.beginTransaction();
        try {
            // Media rows are deleted only from the list passed in; deleting a spider row here does
            // not remove its media.
            dao.deleteSpiderDataAdapter.handleMultiple(spiderDatas);
            dao.deleteMediaDataAdapter.handleMultiple(mediaDatas);
            dao.database.setTransactionSuccessful();
            return null;
        } finally {
            dao.database.endTransaction();
        }
    }
}
