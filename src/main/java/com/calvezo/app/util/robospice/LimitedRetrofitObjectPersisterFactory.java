/*
 * The overridden factory method returns a Retrofit persister whose save trims the cache folder
 * afterwards, so the newly saved file counts toward the limit.
 */
package com.calvezo.app.util.robospice;

import android.app.Application;

import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.exception.CacheSavingException;
import com.octo.android.robospice.persistence.file.InFileObjectPersister;
import com.octo.android.robospice.persistence.retrofit.RetrofitObjectPersister;
import com.octo.android.robospice.persistence.retrofit.RetrofitObjectPersisterFactory;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import retrofit.converter.Converter;

/**
 * Retrofit file cache that keeps its folder under a size limit: after each save the oldest files
 * go until the rest fits.
 */
public class LimitedRetrofitObjectPersisterFactory extends RetrofitObjectPersisterFactory {

    private final Converter mConverter;
    private final long mMaxSize;

    public LimitedRetrofitObjectPersisterFactory(Application application, Converter converter,
                                                 File cacheFolder, long maxSize) throws CacheCreationException {
        super(application, converter, cacheFolder);
        // Kept so each persister created below is built with the same converter as the parent.
        mConverter = converter;
        mMaxSize = maxSize;
    }

    @Override
    public <DATA> InFileObjectPersister<DATA> createInFileObjectPersister(Class<DATA> clazz, File cacheFolder)
            throws CacheCreationException {
        return new RetrofitObjectPersister<DATA>(getApplication(), mConverter, clazz, cacheFolder) {
            @Override
            public DATA saveDataToCacheAndReturnData(DATA data, Object cacheKey) throws CacheSavingException {
                DATA saved = super.saveDataToCacheAndReturnData(data, cacheKey);
                trim(getCacheFolder());
                return saved;
            }
        };
    }

    private void trim(File folder) {
        // listFiles gives null when the folder is missing or unreadable; then nothing is trimmed.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        // Sorted oldest first by modification time, so the loop below removes the oldest files
        // first.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Deletes until the total fits: files of 40, 30 and 50 bytes, oldest first, with a limit
        // of 100 give a total of 120, so only the 40-byte file goes and 80 remains. A file larger
        // than the limit on its own goes too, even the one just saved.
        for (int i = 0; i < files.length && total > mMaxSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
