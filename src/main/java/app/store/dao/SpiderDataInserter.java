package app.store.dao;

import com.dalnera.story.video.downloader.instasaver.dao.MediaData;
import com.dalnera.story.video.downloader.instasaver.dao.SpiderData;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Inserts one spider row and then its media rows, completing the emitter on success.
 */
public final class SpiderDataInserter implements f.a.d_2 {
    public final SpiderDao dao;
    public final SpiderWithMedia item;

    public SpiderDataInserter(SpiderDao dao, SpiderWithMedia item) {
        this.dao = dao;
        this.item = item;
    }

    @Override
    public final void a(f.a.b_2 emitter) {
        SpiderDao dao = this.dao;
        SpiderWithMedia item = this.item;
        // Fails fast with a NullPointerException when no dao was supplied, before any database
        // work.
        Objects.requireNonNull(dao);
        SpiderData spiderData = item.spiderData;
        // A missing spider row or media list is reported as an error rather than inserting a
        // parent with no children.
        if (spiderData == null || item.mediaDataList == null) {
            Throwable throwable = new Throwable();
            ((f.a.w.e.a.b_2.a_2) emitter).b(throwable);
        } else {
            SpiderDaoImpl daoImpl = (SpiderDaoImpl) dao;

            // The spider row is inserted first so its generated id can become the media rows' parent id.
            daoImpl.database.b();
            daoImpl.database.c();
            long spiderId;
            try {
                b.u.c_2<SpiderData> spiderAdapter = daoImpl.insertSpiderDataAdapter;
                b.w.a.f.f_2 stmt = spiderAdapter.a();
                try {
                    spiderAdapter.d(stmt, spiderData);
                    // The insert returns the row id; with id 0 the SQL's nullif lets the database
                    // assign a new one.
                    spiderId = stmt.f();
                } finally {
                    spiderAdapter.c(stmt);
                }
                daoImpl.database.l();
            } finally {
                daoImpl.database.g();
            }
            // Media rows store this id as parentId, so it must be copied before the second insert.
            spiderData.id = spiderId;
            for (MediaData mediaData : item.mediaDataList) {
                mediaData.parentId = spiderData.id;
            }

            // The media rows go in a separate transaction, so a failure here leaves the spider row
            // already committed.
            daoImpl.database.b();
            daoImpl.database.c();
            try {
                b.u.c_2<MediaData> mediaAdapter = daoImpl.insertMediaDataAdapter;
                b.w.a.f.f_2 stmt = mediaAdapter.a();
                try {
                    ArrayList<Long> ids = new ArrayList<>(item.mediaDataList.size());
                    int index = 0;
                    for (MediaData mediaData : item.mediaDataList) {
                        mediaAdapter.d(stmt, mediaData);
                        // The returned ids are collected but not stored back on the MediaData
                        // objects.
                        ids.add(index, stmt.f());
                        index++;
                    }
                } finally {
                    mediaAdapter.c(stmt);
                }
                daoImpl.database.l();
            } finally {
                daoImpl.database.g();
            }

            ((f.a.w.e.a.b_2.a_2) emitter).a();
        }
    }
}
