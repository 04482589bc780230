package com.taltavik.internal.logic;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.taltavik.internal.managers.ExceptionManager;
import com.taltavik.internal.model.proto.ViewListProto;
import com.taltavik.internal.model.proto.ViewModelProto;
import com.taltavik.internal.model.view.ModelInfo;
import com.taltavik.internal.provider.HierarchyViewProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Turns the window roots into an encoded ViewListProto. The views are read on the main thread;
 * a caller on another thread waits for that up to one second.
 */
public class HierarchyViewConverter {

    private static final long MAIN_THREAD_TIMEOUT = 1000;

    private HierarchyViewProvider mProvider;
    private ConvertersContainer mConverters;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public HierarchyViewConverter(HierarchyViewProvider provider, ConvertersContainer converters) {
        mProvider = provider;
        mConverters = converters;
    }

    /**
     * Returns the encoded frame, the same bytes for the same screen, or null when reading the
     * views failed or the main thread did not answer in time.
     */
    public byte[] getHierarchyViewProto() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return convert();
        }
        final byte[][] result = new byte[1][];
        final CountDownLatch latch = new CountDownLatch(1);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                result[0] = convert();
                latch.countDown();
            }
        });
        try {
            if (!latch.await(MAIN_THREAD_TIMEOUT, TimeUnit.MILLISECONDS)) {
                return null;
            }
        } catch (InterruptedException e) {
            return null;
        }
        return result[0];
    }

    private byte[] convert() {
        try {
            List<ViewModelProto> viewList = new ArrayList<ViewModelProto>();
            for (View root : mProvider.getViewList()) {
                ModelInfo modelInfo = mConverters.getModelInfo(root);
                modelInfo.setDataFromView(root, mConverters);
                viewList.add(((ViewModelProto.Builder) modelInfo.getProtofromView(null)).build());
            }
            return new ViewListProto.Builder().viewList(viewList).build().encode();
        } catch (Exception e) {
            ExceptionManager.getInstance().saveException(e, Thread.currentThread().getName());
            return null;
        }
    }
}
