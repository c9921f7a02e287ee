/*
 * Serves ju data to callers as RxJava Observables. It combines the local ju table, reached through
 * juDb, with the remote ju API, reached through juApi. Reads try the cache first and fall back to
 * the network, unless a refresh is asked for. Every network fetch goes through the same path: the
 * API result is unwrapped by ResultTransformers and converted by JuTransformers via JuDtoMapper.
 * For single jus, the invitee list is then zipped in before the result is written back to the
 * table. As a result, the cache ends up holding what was last fetched.
 */
package com.velsarix.calltogether.coredata.service.mapper;

import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.db.store.JuStore;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.api.JuInviteApi;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.dto.ju.JuDTO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;
import com.velsarix.calltogether.coredata.network.dto.ju.JuUpdate;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * resource for ju.
 */

public final class JuRepository {

    /**
     * Both fields are set once in the private constructor and shared by every call on the single
     * instance.
     */
    private JuStore.JuDBService juDb;
    private JuApi juApi;

    /**
     * The holder class is initialised on the first getInstance call, so the constructor, along
     * with its database and API setup, runs once and only then.
     */
    private static final class SingletonHolder {
        private static final JuRepository INSTANCE = new JuRepository();
    }

    public static JuRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private JuRepository() {
        juDb = JuStore.getInstance().createDBService();
        juApi = RetrofitStore.getInstance().getApiService().provideApi(JuApi.class);
    }

    /**
     * concat subscribes to the network only if the cache emits an empty or null list. With cached
     * rows, no remote refresh happens. If both sources are empty, the caller receives a new empty
     * ArrayList rather than an error.
     */
    public Observable<List<JuPO>> loadJuList() {
        return Observable.concat(loadCachedJuList(), fetchMyJuList())
                .firstOrDefault(new ArrayList<JuPO>(), new Func1<List<JuPO>, Boolean>() {
                    @Override
                    public Boolean call(List<JuPO> juPOs) {
                        return juPOs != null && !juPOs.isEmpty();
                    }
                });
    }

    public Observable<JuPO> getJu(String juId) {
        return fetchJu(juId, false);
    }

    /**
     * With remote set to true, only the network is used. Otherwise a null cache result is skipped
     * by the first() predicate and the detail request runs. If that request completes without a
     * value, first() signals NoSuchElementException.
     */
    public Observable<JuPO> fetchJu(String juId, boolean remote) {
        return remote ? fetchJuDetail(juId) : Observable.concat(loadCachedJu(juId), fetchJuDetail(juId))
                .first(new Func1<JuPO, Boolean>() {
                    @Override
                    public Boolean call(JuPO juPOs) {
                        return juPOs != null;
                    }
                });
    }

    /**
     * Once the update result passes the result transformer, the ju is fetched again by update.id.
     * That fetch stores the fresh copy, so the caller receives the server state after the change,
     * not the update payload.
     */
    public Observable<JuPO> updateJu(final JuUpdate update) {
        return juApi.updateJu(update)
                .compose(ResultTransformers.resultTransformer())
                .concatMap(new Func1<Object, Observable<JuPO>>() {
                    @Override
                    public Observable<JuPO> call(Object o) {
                        return JuRepository.this.fetchJuDetail(update.id);
                    }
                });
    }

    /**
     * fromCallable delays the database read until subscription, so the read runs on whichever
     * scheduler the subscriber picks.
     */
    private Observable<List<JuPO>> loadCachedJuList() {
        return Observable.fromCallable((Callable<List<JuPO>>) new Callable<List<JuPO>>() {
            @Override
            public List<JuPO> call() throws Exception {
                return juDb.loadAllJu();
            }
        });
    }

    private Observable<JuPO> loadCachedJu(final String juId) {
        return Observable.fromCallable((Callable<JuPO>) new Callable<JuPO>() {
            @Override
            public JuPO call() throws Exception {
                return juDb.searchJuByJuId(juId);
            }
        });
    }

    /**
     * Each server ju is written, and then the whole table is returned. The result can therefore
     * include locally stored jus that the server list no longer contains.
     */
    private Observable<List<JuPO>> fetchMyJuList() {
        return juApi.getMyJuList()
                .compose(ResultTransformers.listResultTransformer())
                .compose(JuTransformers.toJuListTransformer())
                .map(new Func1<List<JuPO>, List<JuPO>>() {
                    @Override
                    public List<JuPO> call(List<JuPO> juPOs) {
                        juDb.insertOrReplace(juPOs);

                        return juDb.loadAllJu();
                    }
                });
    }

    /**
     * Sends the id as the "id" parameter, maps the DTO to a JuPO and attaches invitees. The record
     * is stored only after that merge, so the cached row includes invitees. If the invitee request
     * fails, the zip errors and nothing is stored.
     */
    private Observable<JuPO> fetchJuDetail(String juId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", juId);
        return juApi.getJuDetail(params)
                .compose(ResultTransformers.<JuDTO>resultTransformer())
                .compose(JuTransformers.toJuTransformer())
                .flatMap(new Func1<JuPO, Observable<JuPO>>() {
                    @Override
                    public Observable<JuPO> call(JuPO juPO) {
                        return attachInvitees(juPO);
                    }

                    private Observable<JuPO> attachInvitees(JuPO juPO) {
                        // Observable.just emits once, so zip produces exactly one merged JuPO per
                        // fetched ju.
                        return Observable.zip(Observable.just(juPO), fetchInvitees(juPO.getJuId()), new Func2<JuPO, List<JuLeaguer>, JuPO>() {
                            @Override
                            public JuPO call(JuPO juPO, List<JuLeaguer> juLeaguers) {
                                return merge(juPO, juLeaguers);
                            }

                            private JuPO merge(JuPO juPO, List<JuLeaguer> juLeaguers) {
                                juPO.setInvitees(juLeaguers);
                                return juPO;
                            }
                        });
                    }
                }).doOnNext(new Action1<JuPO>() {
                    @Override
                    public void call(JuPO juPO) {
                        store(juPO);
                    }

                    private void store(JuPO juPO) {
                        juDb.insertOrReplace(juPO);
                    }
                });
    }

    /**
     * A JuInviteApi is obtained on every call. The request is subscribed on the io scheduler, so
     * the zip in the callers waits on a background thread for this list.
     */
    private Observable<List<JuLeaguer>> fetchInvitees(String juId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", juId);
        return RetrofitStore.getInstance().getApiService().provideApi(JuInviteApi.class)
                .myInviteList(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.<JuLeaguer>listResultTransformer());
    }

    /**
     * The session id is used as the team id. The cache is searched by session id, and the network
     * by the "tid" parameter. A null cache hit falls through to the network, as in fetchJu.
     */
    public Observable<JuPO> findJu(final String sessionId, boolean refresh) {
        return refresh ? fetchJuByTid(sessionId)
                : Observable.concat(loadCachedJuBySession(sessionId), fetchJuByTid(sessionId))
                .first(new Func1<JuPO, Boolean>() {
                    @Override
                    public Boolean call(JuPO juPOs) {
                        return juPOs != null;
                    }
                });
    }

    /**
     * This is identical to findJu with refresh set to false. It adds no default value of its own,
     * so an empty result still ends in the first() error.
     */
    public Observable<JuPO> findJuOrDefault(final String sessionId) {
        return findJu(sessionId, false);
    }

    private Observable<JuPO> loadCachedJuBySession(final String sessionId) {
        return Observable.fromCallable((Callable<JuPO>) new Callable<JuPO>() {
            @Override
            public JuPO call() throws Exception {
                return juDb.searchJuBySessionId(sessionId);
            }
        });
    }

    /**
     * Follows the same steps as fetchJuDetail: map, attach invitees, then store. The difference is
     * that the server lookup is keyed by team id instead of ju id.
     */
    private Observable<JuPO> fetchJuByTid(String sessionId) {
        Map<String, Object> params = new HashMap<>();
        params.put("tid", sessionId);
        return juApi.getByTid(params)
                .compose(ResultTransformers.<JuDTO>resultTransformer())
                .compose(JuTransformers.toJuTransformer())
                .flatMap(new Func1<JuPO, Observable<JuPO>>() {
                    @Override
                    public Observable<JuPO> call(JuPO juPO) {
                        return attachInvitees(juPO);
                    }

                    private Observable<JuPO> attachInvitees(JuPO juPO) {
                        return Observable.zip(Observable.just(juPO), fetchInvitees(juPO.getJuId()), new Func2<JuPO, List<JuLeaguer>, JuPO>() {
                            @Override
                            public JuPO call(JuPO juPO, List<JuLeaguer> juLeaguers) {
                                return merge(juPO, juLeaguers);
                            }

                            private JuPO merge(JuPO juPO, List<JuLeaguer> juLeaguers) {
                                juPO.setInvitees(juLeaguers);
                                return juPO;
                            }
                        });
                    }
                }).doOnNext(new Action1<JuPO>() {
                    @Override
                    public void call(JuPO juPO) {
                        store(juPO);
                    }

                    private void store(JuPO juPO) {
                        juDb.insertOrReplace(juPO);
                    }
                });
    }
}
