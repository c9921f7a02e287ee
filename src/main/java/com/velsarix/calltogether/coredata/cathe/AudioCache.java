/*
 * Resolves an audio URL to a local file path. It prefers the path recorded in the AVCatheStore
 * table, keyed by the URL itself. Otherwise it downloads the file into the "Audio" folder and
 * records the result. The two sources are Observables joined with concat, so the download only
 * starts when the recorded path is missing or its file is gone.
 */
package com.velsarix.calltogether.coredata.cathe;

import com.velsarix.calltogether.common_library.utils.DownloadUtil;
import com.velsarix.calltogether.common_library.utils.FileUtil;
import com.velsarix.calltogether.coredata.db.po.AVCathePO;
import com.velsarix.calltogether.coredata.db.store.AVCatheStore;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 音频缓存
 */

public class AudioCache {

    /**
     * 先从AVCatheStore中查询本地路径，若文件存在则直接返回；
     * 否则从网络下载，更新缓存表后返回本地路径
     */
    public static Observable<String> getAudioPath(String url) {
        // first keeps the first path whose file exists. concat subscribes to downloadAudio only
        // after the lookup completes without such a path. If the downloaded path also fails the
        // check, first ends with NoSuchElementException.
        return Observable.concat(queryLocalPath(url), downloadAudio(url).subscribeOn(rx.schedulers.Schedulers.io()))
                .first(new Func1<String, Boolean>() {

                    @Override
                    public Boolean call(String path) {
                        return FileUtil.pathExists(path);
                    }
                });
    }

    private static Observable<String> queryLocalPath(final String key) {
        return Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> sub) {
                AVCathePO c = AVCatheStore.getInstance().createDBService().findByKey(key);
                // Emits null when there is no row, so concat moves on to the download.
                sub.onNext(c == null ? null : c.getLocalPath());
                sub.onCompleted();
            }
        });
    }

    private static Observable<String> downloadAudio(final String url) {
        return Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(final Subscriber<? super String> sub) {
                String name = url;
                try {
                    // The file name is the last path segment, e.g. ".../voice/a1.amr" gives
                    // "a1.amr". With no "/", lastIndexOf is -1 and the whole URL is kept.
                    name = url.substring(url.lastIndexOf("/") + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                DownloadUtil.getInstance().download(url, "Audio", name, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        // The row is stored before the path is emitted, so the next lookup for
                        // this URL finds the file.
                        AVCathePO c = new AVCathePO(url, file.getAbsolutePath());
                        AVCatheStore.getInstance().createDBService().insertOrReplace(c);
                        sub.onNext(file.getAbsolutePath());
                        sub.onCompleted();
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed() {
                        sub.onError(new Throwable("下载失败"));
                    }

                    @Override
                    public void onDownloadStart() {

                    }
                });
            }
        });

    }

}
