/*
 * Provides RxJava transformers that turn streams of JuDTO, or lists of them, into JuPO by calling
 * JuDtoMapper.toJuPo. Each conversion is wrapped in fromCallable inside flatMap, so the mapping,
 * and the database lookup it performs, runs when the inner observable is subscribed. That
 * subscription happens on the thread delivering the upstream item.
 */
package com.velsarix.calltogether.coredata.service.mapper;

import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

public final class JuTransformers {

    /**
     * Each emitted list becomes one list of JuPO in the same order. An empty DTO list yields an
     * empty list, and an exception from any single mapping errors the stream.
     */
    public static Observable.Transformer<List<JuDTO>, List<JuPO>> toJuListTransformer() {
        class JuListTransformers implements Observable.Transformer<List<JuDTO>, List<JuPO>> {
            public Observable<List<JuPO>> call(Observable<List<JuDTO>> observable) {
                return observable.flatMap(new Func1<List<JuDTO>, Observable<List<JuPO>>>() {
                    public Observable<List<JuPO>> call(final List<JuDTO> dtos) {
                        return Observable.fromCallable((Callable<List<JuPO>>) new Callable<List<JuPO>>() {
                            public List<JuPO> call() throws Exception {
                                List<JuPO> juPOs = new ArrayList<>();
                                for (JuDTO juDTO : dtos) {
                                    juPOs.add(JuDtoMapper.toJuPo(juDTO));
                                }
                                return juPOs;
                            }
                        });
                    }
                });
            }
        }
        return new JuListTransformers();
    }

    /**
     * Emits one JuPO per JuDTO. The mapper may return a row updated in place from the database
     * rather than a new object.
     */
    public static Observable.Transformer<JuDTO, JuPO> toJuTransformer() {
        class JuTransformer implements Observable.Transformer<JuDTO, JuPO> {
            public Observable<JuPO> call(Observable<JuDTO> juDTOObservable) {
                return juDTOObservable.flatMap(new Func1<JuDTO, Observable<JuPO>>() {
                    public Observable<JuPO> call(final JuDTO juDTO) {
                        return Observable.fromCallable((Callable<JuPO>) new Callable<JuPO>() {
                            public JuPO call() throws Exception {
                                return JuDtoMapper.toJuPo(juDTO);
                            }
                        });
                    }
                });
            }
        }
        return new JuTransformer();
    }
}
