/*
 * Bundles several unrelated helpers into one class, where the integer kind picks the role and the
 * untyped source and target slots hold that role's collaborators. The bitmap pool (any kind other
 * than 3, 4 and 21 in the one-int constructor) pairs a key pool with a kind-3 instance, which is a
 * circular list behind a sentinel plus a key-to-entry map, so put, obtain and evict move through
 * both. A kind-4 instance is a keyed lock table, a kind-14 instance finds object creators for
 * types, and the kind-10 and kind-18 instances wrap PDF rendering and link collection. Other
 * instances act as data fetchers, decoders, animation factories, attribute savers and ad callbacks
 * for the splash activity. Each method casts the slots to the types its own role needs, so it only
 * works on an instance built for that role.
 */
package app.decode;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;

import app.access.AccessHelper;

import app.ads.AdCallback;
import app.ads.AdLoadListener;
import app.ads.SplashAdListener;

import app.animation.AnimationFactory;
import app.animation.AnimationStep;
import app.animation.FadeInStep;

import app.attrs.AttributeStore;
import app.attrs.SavedAttribute;

import app.codec.CacheKey;
import app.codec.ResourceDecoder;

import app.common.NoOp;

import app.config.ConfigSource;

import app.constructors.DefaultConstructor;

import app.data.NamedValue;

import app.engine.DecodeTask;
import app.engine.DecodedResource;
import app.engine.JobRunner;
import app.engine.LoadJob;

import app.errors.AdError;

import app.factory.InstanceFactory;

import app.listeners.SplashListenerHolder;
import app.listeners.MainNavigationCallback;

import app.load.FetchParams;
import app.load.JobRegistry;

import app.lock.LockEntry;
import app.lock.LockPool;

import app.model.SourcePair;

import app.net.FadeSettings;
import app.net.HandlerOptions;
import app.net.NullHandler;
import app.net.PermissionManager;
import app.net.SplashDownloadListener;

import app.pdf.PdfDictionary;
import app.pdf.PdfDocument;
import app.pdf.PdfObject;
import app.pdf.PdfReference;
import app.pdf.PdfString;
import app.pdf.PdfName;

import app.pool.AttributeKey;
import app.pool.KeyPool;
import app.pool.LinkedEntry;
import app.pool.PoolStrategy;
import app.pool.PoolableKey;

import app.request.JobCallback;

import app.splash.SplashCardManager;

import keys.Strings;

import app.task.TaskListener;
import app.task.TaskResult;

import app.types.TypeInfo;

import app.typeutil.TypeUtils;

import app.util.Utils;

import com.lorradex.pe.i_2;
import com.lorradex.xm.lo;
import com.lorradex.xm.nf;

import com.example.magictools.CSJSplashActivity;
import com.example.magictools.PDFDetailActivity;

import com.google.gson.JsonIOException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public final class MediaDecoder implements DataFetcher, PoolStrategy, ResourceDecoder, AnimationFactory, i_2, AdCallback, AdLoadListener, InstanceFactory, TaskListener {
    /**
     * Only toString, loadData, getId, cancel, release and createInstance branch on kind; all other
     * methods read source and target directly.
     */
    public int kind;
    public Object source;
    public Object target;

    public MediaDecoder() {
        // Delegates to the two-int constructor, which ignores its second argument, so this gives
        // kind 17 with both slots null.
        this(17, 0);
    }

    // The kind selects the role of this instance and what source and target hold.
    public MediaDecoder(int kind) {
        this.kind = kind;
        // Kind 3 is the grouped linked map: a sentinel LinkedEntry in source and a key-to-entry
        // map in target. Kind 4 is the lock table that unlock uses. Kind 21 holds a 9-float and a
        // 3-float array.
        if (kind != 3) {
            if (kind != 4) {
                if (kind != 21) {
                    // Every other kind becomes the bitmap pool strategy: a key pool in source and
                    // a fresh kind-3 grouped map in target, which putBitmap, obtainBitmap and
                    // removeLast call into.
                    this.source = new KeyPool(0);
                    this.target = new MediaDecoder(3);
                    return;
                } else {
                    this.source = new float[9];
                    this.target = new float[3];
                    return;
                }
            }
            this.source = new HashMap();
            this.target = new LockPool(0);
            return;
        }
        this.source = new LinkedEntry(null);
        this.target = new HashMap();
    }

    /**
     * The int argument is never read, so both slots stay null until a caller assigns them.
     */
    public MediaDecoder(int kind, int unused) {
        this.kind = kind;
    }

    public MediaDecoder(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    public MediaDecoder(int kind, Object source, Object target) {
        this.kind = kind;
        this.source = source;
        this.target = target;
    }

    /**
     * The argument order is target, source, kind, unlike the other constructors. createAdapter
     * uses this form to put itself in target and the constructor or type in source.
     */
    public MediaDecoder(Object target, Object source, int kind) {
        this.kind = kind;
        this.target = target;
        this.source = source;
    }

    public MediaDecoder(AttributeStore attributeStore) {
        // Kind 23 saves attribute values: source is the live store, and the HashMap in target
        // keeps the values taken out by pullFloat and saveValue until restoreTag puts them back.
        this.kind = 23;
        this.target = new HashMap();
        this.source = attributeStore;
    }

    public MediaDecoder(ConfigSource configSource) {
        this.kind = 26;
        this.target = configSource;
        this.source = new HashMap();
    }

    public MediaDecoder(Map map) {
        // Kind 14 is the creator lookup behind createAdapter: source maps Type or Class to a
        // registered InstanceFactory, and target is the access helper used to open private no-arg
        // constructors.
        this.kind = 14;
        this.target = AccessHelper.INSTANCE;
        this.source = map;
    }

    public static String formatSize(int width, int height, Bitmap.Config config) {
        // Builds the label from "[", width, "x", height and "], " followed by the config.
        // describeSize and describeBitmap both go through here.
        return Strings.startBuilder("[", width, "x", height, "], ").append(config).toString();
    }

    /**
     * Tries the stream fetcher in source first, then the descriptor fetcher in target. Either slot
     * may be null, and with both null the pair holds two nulls.
     */
    public SourcePair fetchSources(FetchParams params) throws MalformedURLException {
        DataFetcher streamFetcher = (DataFetcher) this.source;
        ParcelFileDescriptor parcelFileDescriptor = null;
        InputStream inputStream = null;
        if (streamFetcher != null) {
            try {
                inputStream = (InputStream) streamFetcher.loadData(params);
            } catch (Exception e) {
                if (Log.isLoggable("IVML", Log.VERBOSE)) {
                    Log.v("IVML", "Exception fetching input stream, trying ParcelFileDescriptor", e);
                }
                // When there is no descriptor fetcher, nothing can stand in for the stream, so its
                // failure is rethrown.
                if (this.target == null) {
                    throw e;
                }
            }
        }
        DataFetcher descriptorFetcher = (DataFetcher) this.target;
        if (descriptorFetcher != null) {
            try {
                parcelFileDescriptor = (ParcelFileDescriptor) descriptorFetcher.loadData(params);
            } catch (Exception e) {
                if (Log.isLoggable("IVML", Log.VERBOSE)) {
                    Log.v("IVML", "Exception fetching ParcelFileDescriptor", e);
                }
                // A descriptor failure is rethrown only when no stream was obtained. With a stream
                // in hand, the error is logged and the descriptor stays null.
                if (inputStream == null) {
                    throw e;
                }
            }
        }
        return new SourcePair(inputStream, parcelFileDescriptor);
    }

    // Adds the value under the key, placing a new entry at the end of the list.
    public void putEntry(PoolableKey key, Object value) {
        LinkedEntry entry = (LinkedEntry) ((Map) this.target).get(key);
        if (entry == null) {
            // A new group is unlinked from wherever its own prev and next point, then spliced in
            // just before the head sentinel. That puts it at the tail, where evictLast starts its
            // walk.
            entry = new LinkedEntry(key);
            LinkedEntry prev = entry.prev;
            prev.next = entry.next;
            entry.next.prev = prev;
            LinkedEntry head = (LinkedEntry) this.source;
            entry.prev = head.prev;
            entry.next = head;
            head.prev = entry;
            entry.prev.next = entry;
            ((Map) this.target).put(key, entry);
        } else {
            // An equal key already maps to the entry, so the incoming key is not stored, and offer
            // is called on it.
            key.offer();
        }
        // The values list is created on first use. Values are appended, and obtainEntry and
        // evictLast take from the end, so each group works as a stack.
        if (entry.values == null) {
            entry.values = new ArrayList();
        }
        entry.values.add(value);
    }

    public Float pullFloat() {
        // Attribute 55 is saved only when it has a value: the value is stored with its isSet flag,
        // then cleared in the store so restoreTag can later put it back or remove it.
        Float value = ((AttributeStore) this.source).getFloat(55);
        if (value != null) {
            ((HashMap) this.target).put(55, new SavedAttribute(value, ((AttributeStore) this.source).isSet(55)));
            ((AttributeStore) this.source).set(55, null);
        }
        return value;
    }

    public void saveValue(int id) {
        // Works like pullFloat for any id. When the store has nothing under the id, nothing is
        // recorded, so a later restoreTag for that id does nothing.
        Object value = ((AttributeStore) this.source).get(id);
        if (value != null) {
            ((HashMap) this.target).put(id, new SavedAttribute(value, ((AttributeStore) this.source).isSet(id)));
            ((AttributeStore) this.source).set(id, null);
        }
    }

    /**
     * Finds a creator for the type: the one registered in source for the full type or for its raw
     * class, then a no-arg constructor, then a default for known collection and map types, and
     * finally PermissionManager.
     */
    public InstanceFactory createAdapter(TypeInfo typeInfo) {
        Type type = typeInfo.type;
        // The full type is looked up before the raw class, so a creator registered for
        // List<String> wins over one registered for List.
        InstanceFactory typeCreator = (InstanceFactory) ((Map) this.source).get(type);
        if (typeCreator != null) {
            return typeCreator;
        }
        Class cls = typeInfo.rawType;
        InstanceFactory rawTypeCreator = (InstanceFactory) ((Map) this.source).get(cls);
        if (rawTypeCreator != null) {
            return rawTypeCreator;
        }
        MediaDecoder constructorFactory = null;
        try {
            // getDeclaredConstructor throws NoSuchMethodException when there is no no-arg
            // constructor. The catch below swallows it and the lookup moves on to collection and
            // map defaults.
            Constructor<?> declaredConstructor = cls.getDeclaredConstructor();
            if (!declaredConstructor.isAccessible()) {
                ((AccessHelper) this.target).makeAccessible(declaredConstructor);
            }
            // Kind 12 with the constructor in source makes createInstance call it reflectively. It
            // was made accessible just above, so the access check should pass.
            constructorFactory = new MediaDecoder(this, declaredConstructor, 12);
        } catch (NoSuchMethodException unused) {
        }
        if (constructorFactory != null) {
            return constructorFactory;
        }
        InstanceFactory defaultFactory = null;
        // The order of the checks matters because the tested types overlap: SortedSet and EnumSet
        // are tested before Set, since both are Sets and would otherwise get the generic Set
        // default.
        if (Collection.class.isAssignableFrom(cls)) {
            if (SortedSet.class.isAssignableFrom(cls)) {
                defaultFactory = new DefaultConstructor(4);
            } else if (EnumSet.class.isAssignableFrom(cls)) {
                // Kind 13 with the full type in source sends createInstance to its default branch,
                // which builds an empty EnumSet for the element class.
                defaultFactory = new MediaDecoder(this, type, 13);
            } else if (Set.class.isAssignableFrom(cls)) {
                defaultFactory = new DefaultConstructor(5);
            } else if (Queue.class.isAssignableFrom(cls)) {
                defaultFactory = new DefaultConstructor(6);
            } else {
                defaultFactory = new DefaultConstructor(7);
            }
        } else if (Map.class.isAssignableFrom(cls)) {
            // ConcurrentNavigableMap is also a ConcurrentMap and a SortedMap, so it must be tested
            // first.
            if (ConcurrentNavigableMap.class.isAssignableFrom(cls)) {
                defaultFactory = new DefaultConstructor(8);
            } else if (ConcurrentMap.class.isAssignableFrom(cls)) {
                defaultFactory = new DefaultConstructor(0);
            } else if (SortedMap.class.isAssignableFrom(cls)) {
                defaultFactory = new DefaultConstructor(1);
            } else {
                // For other maps, the choice depends on the key type. Map<Integer, X> gets
                // DefaultConstructor(2), while Map<String, X> or a raw Map falls through to
                // DefaultConstructor(3). Here type is reassigned to the key type, but only map
                // classes reach this point.
                if (type instanceof ParameterizedType) {
                    type = TypeUtils.canonicalize(((ParameterizedType) type).getActualTypeArguments()[0]);
                    if (!String.class.isAssignableFrom(TypeUtils.getRawType(type))) {
                        defaultFactory = new DefaultConstructor(2);
                    }
                }
                if (defaultFactory == null) {
                    defaultFactory = new DefaultConstructor(3);
                }
            }
        }
        if (defaultFactory != null) {
            return defaultFactory;
        }
        // Reached only for classes that are neither collections nor maps, with no registered
        // creator and no no-arg constructor. Here type is still the full requested type.
        return new PermissionManager(this, cls, type);
    }

    @Override
    public String describeSize(int width, int height, Bitmap.Config config) {
        return formatSize(width, height, config);
    }

    @Override
    public String toString() {
        // For kind 3, the list is walked from head.next back to the sentinel, printing each key
        // and its number of stored values. For two groups holding 2 and 0 values, the result is
        // "GroupedLinkedMap( {k1:2}, {k2:0} )", because the last ", " is deleted. An empty map
        // gives "GroupedLinkedMap(  )".
        switch (this.kind) {
            case 2:
                return "AttributeStrategy:\n  " + this.target;
            case 3:
                StringBuilder builder = new StringBuilder("GroupedLinkedMap( ");
                LinkedEntry entry = ((LinkedEntry) this.source).next;
                boolean hasEntries = false;
                while (!entry.equals(this.source)) {
                    builder.append('{');
                    builder.append(entry.key);
                    builder.append(':');
                    ArrayList values = entry.values;
                    builder.append(values != null ? values.size() : 0);
                    builder.append("}, ");
                    entry = entry.next;
                    hasEntries = true;
                }
                if (hasEntries) {
                    builder.delete(builder.length() - 2, builder.length());
                }
                builder.append(" )");
                return builder.toString();
            case 14:
                return ((Map) this.source).toString();
            case 22:
                return ((NamedValue) this.source).name;
            default:
                return super.toString();
        }
    }

    @Override
    public int getBitmapSize(Bitmap bitmap) {
        return Utils.getByteSize(bitmap);
    }

    @Override
    public Object loadData(FetchParams params) throws MalformedURLException {
        // Kind 0 wraps the byte array in source in a new stream on every call, so each caller
        // reads from the start. All other kinds fetch a stream and descriptor pair.
        switch (this.kind) {
            case 0:
                return new ByteArrayInputStream((byte[]) this.source);
            default:
                return fetchSources(params);
        }
    }

    @Override
    public String getId() {
        // Kind 0 keeps its id string in target. Kind 5 reports the id of the source fetcher, or of
        // the target fetcher when source is null. All other kinds return a fixed identifier.
        switch (this.kind) {
            case 0:
                return (String) this.target;
            case 5:
                return (this.source != null ? (DataFetcher) this.source : (DataFetcher) this.target).getId();
            default:
                return "ImageVideoBitmapDecoder.com.bumptech.glide.load.resource.bitmap";
        }
    }

    @Override
    public void cancel() {
        switch (this.kind) {
            // Kind 0 holds only an in-memory byte array, so there is nothing to cancel.
            case 0:
                return;
            case 1:
                // Kind 1 detaches one callback from a load job and must run on the main thread, as
                // the assertion enforces.
                LoadJob job = (LoadJob) this.source;
                JobCallback callback = (JobCallback) this.target;
                Utils.assertMainThread();
                if (!job.hasResult && !job.hasError) {
                    job.callbacks.remove(callback);
                    // The job is torn down only when its last callback leaves and it has not
                    // finished, failed or already been cancelled. The runner and its task are
                    // flagged, the fetcher is cancelled and the future is interrupted.
                    if (job.callbacks.isEmpty() && !job.hasError && !job.hasResult && !job.cancelled) {
                        JobRunner runner = job.runner;
                        runner.cancelled = true;
                        DecodeTask task = runner.task;
                        task.cancelled = true;
                        task.fetcher.cancel();
                        Future future = job.future;
                        if (future != null) {
                            future.cancel(true);
                        }
                        job.cancelled = true;
                        JobRegistry registry = job.registry;
                        CacheKey key = job.key;
                        Utils.assertMainThread();
                        // The job is removed from the registry only if the registry still maps the
                        // key to this same job, so a different job stored under the key is left in
                        // place.
                        if (job.equals(registry.jobs.get(key))) {
                            registry.jobs.remove(key);
                            return;
                        }
                        return;
                    }
                    return;
                }
                // When the job already has a result or an error, the callback is not removed but
                // recorded in a lazily created ignoredCallbacks set.
                if (job.ignoredCallbacks == null) {
                    job.ignoredCallbacks = new HashSet();
                }
                job.ignoredCallbacks.add(callback);
                return;
            default:
                // Fetcher pairs cancel both sides. Either slot may be null and is then skipped.
                DataFetcher dataFetcher = (DataFetcher) this.source;
                if (dataFetcher != null) {
                    dataFetcher.cancel();
                }
                DataFetcher otherFetcher = (DataFetcher) this.target;
                if (otherFetcher != null) {
                    otherFetcher.cancel();
                    return;
                }
                return;
        }
    }

    @Override // app.animation.AnimationFactory
    public AnimationStep create(boolean isFromMemoryCache, boolean isFirstResource) {
        // Only a first resource not from the memory cache fades. Every other combination gets
        // NoOp.NONE.
        if (isFromMemoryCache || !isFirstResource) {
            return NoOp.NONE;
        }
        // The fade step is built once from the settings in source and cached in target, so later
        // calls return the same instance.
        if (this.target == null) {
            this.target = new FadeInStep((FadeSettings) this.source);
        }
        return (AnimationStep) this.target;
    }

    @Override
    public void bindSplashAd(lo splashAd) {
        ((CSJSplashActivity) this.target).adView.setSplashAdListener((SplashAdListener) this.source);
        if (splashAd.getInteractionType() == 4) {
            ((CSJSplashActivity) this.target).adView.setDownloadListener(new SplashDownloadListener());
        }
        SplashCardManager cardManager = SplashCardManager.getInstance();
        CSJSplashActivity activity = (CSJSplashActivity) this.target;
        lo adView = activity.adView;
        View splashView = adView.getSplashView();
        SplashListenerHolder configHolder = new SplashListenerHolder(this);
        // cardShown is reset on every bind, before the presence checks below.
        cardManager.cardShown = false;
        // The splash card is only set up when the ad and its view are present.
        if (activity != null && adView != null && splashView != null) {
            // The ad view and the listener holder are held through SoftReference, so the card
            // manager does not keep them reachable by itself and the collector may clear them
            // under memory pressure.
            cardManager.adRef = new SoftReference<>(adView);
            cardManager.splashView = splashView;
            SoftReference<SplashListenerHolder> holderRef = new SoftReference<>(configHolder);
            cardManager.holderRef = holderRef;
            // The card listener built here is both stored in the manager and registered on the ad.
            cardManager.cardListener = new PermissionManager(activity, adView, holderRef.get());
            adView.setSplashCardListener(cardManager.cardListener);
        }
    }

    public void closeResources() {
        // The renderer is closed before the descriptor it reads from. Each slot is nulled only
        // after its close succeeds, so a second call skips a closed renderer and retries a
        // descriptor whose close threw.
        PdfRenderer pdfRenderer = (PdfRenderer) this.source;
        if (pdfRenderer != null) {
            pdfRenderer.close();
            this.source = null;
        }
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) this.target;
        if (parcelFileDescriptor != null) {
            try {
                parcelFileDescriptor.close();
                this.target = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release() {
        switch (this.kind) {
            case 0:
                return;
            default:
                // Fetcher pairs release both sides. Either slot may be null and is then skipped.
                DataFetcher dataFetcher = (DataFetcher) this.source;
                if (dataFetcher != null) {
                    dataFetcher.release();
                }
                DataFetcher otherFetcher = (DataFetcher) this.target;
                if (otherFetcher != null) {
                    otherFetcher.release();
                    return;
                }
                return;
        }
    }

    @Override
    public Object createInstance() {
        switch (this.kind) {
            case 12:
                try {
                    // For kind 12, a failure inside the constructor is rethrown with its own
                    // cause, unwrapped from InvocationTargetException. IllegalAccessException
                    // becomes an AssertionError because createAdapter already made the constructor
                    // accessible.
                    return ((Constructor) this.source).newInstance();
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke " + this.source + " with no args", e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException("Failed to invoke " + this.source + " with no args", e.getTargetException());
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            default:
                // Other kinds hold the full EnumSet type. Only EnumSet<E> with a class E works,
                // and a raw type, type variable or wildcard argument throws JsonIOException.
                if (!(this.source instanceof ParameterizedType)) {
                    throw new JsonIOException("Invalid EnumSet type: " + this.source.toString());
                }
                Type type = ((ParameterizedType) this.source).getActualTypeArguments()[0];
                if (type instanceof Class) {
                    return EnumSet.noneOf((Class) type);
                }
                throw new JsonIOException("Invalid EnumSet type: " + this.source.toString());
        }
    }

    // Decodes from the stream first and falls back to the file descriptor.
    public DecodedResource decodeSourcePair(SourcePair sourcePair, int width, int height) throws IOException {
        InputStream inputStream = sourcePair.stream;
        DecodedResource resource;
        if (inputStream != null) {
            try {
                // An IOException from the stream decoder is logged and swallowed. Both that case
                // and a null result lead to the descriptor fallback.
                resource = ((ResourceDecoder) this.source).decode(inputStream, width, height);
            } catch (IOException e) {
                if (Log.isLoggable("ImageVideoDecoder", Log.VERBOSE)) {
                    Log.v("ImageVideoDecoder", "Failed to load image from stream, trying FileDescriptor", e);
                }
                resource = null;
            }
        } else {
            resource = null;
        }
        if (resource == null) {
            ParcelFileDescriptor descriptor = sourcePair.descriptor;
            if (descriptor != null) {
                // Exceptions from the descriptor decoder propagate. When the pair has neither a
                // stream nor a descriptor, the method returns null.
                resource = ((ResourceDecoder) this.target).decode(descriptor, width, height);
            }
        }
        return resource;
    }

    @Override
    public void putBitmap(Bitmap bitmap) {
        KeyPool keyPool = (KeyPool) this.source;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap.Config config = bitmap.getConfig();
        // A key is taken from the pool's queue when one is waiting, otherwise created. It is then
        // filled with the bitmap's width, height and config, so bitmaps with the same three values
        // land in the same group.
        PoolableKey poolableKey = keyPool.queue.poll();
        if (poolableKey == null) {
            poolableKey = keyPool.create();
        }
        AttributeKey attributeKey = (AttributeKey) poolableKey;
        attributeKey.width = width;
        attributeKey.height = height;
        attributeKey.config = config;
        ((MediaDecoder) this.target).putEntry(attributeKey, bitmap);
    }

    @Override
    public Bitmap obtainBitmap(int width, int height, Bitmap.Config config) {
        KeyPool keyPool = (KeyPool) this.source;
        // The lookup key is built the same way as in putBitmap. The result is null when no stored
        // bitmap matches.
        PoolableKey poolableKey = keyPool.queue.poll();
        if (poolableKey == null) {
            poolableKey = keyPool.create();
        }
        AttributeKey attributeKey = (AttributeKey) poolableKey;
        attributeKey.width = width;
        attributeKey.height = height;
        attributeKey.config = config;
        return (Bitmap) ((MediaDecoder) this.target).obtainEntry(attributeKey);
    }

    // Moves the entry for the key to the front of the list and takes its last value.
    public Object obtainEntry(PoolableKey key) {
        Object value = null;
        LinkedEntry entry = (LinkedEntry) ((Map) this.target).get(key);
        // A miss still creates and maps an empty group for the key, so later puts of that size
        // reuse it. The call then returns null.
        if (entry == null) {
            entry = new LinkedEntry(key);
            ((Map) this.target).put(key, entry);
        } else {
            key.offer();
        }
        // The entry is unlinked and reinserted right after the head sentinel, marking it most
        // recently requested. evictLast walks from the other end.
        LinkedEntry prev = entry.prev;
        prev.next = entry.next;
        entry.next.prev = prev;
        entry.prev = (LinkedEntry) this.source;
        entry.next = ((LinkedEntry) this.source).next;
        entry.next.prev = entry;
        entry.prev.next = entry;
        ArrayList values = entry.values;
        if ((values != null ? values.size() : 0) > 0) {
            value = values.remove(values.size() - 1);
        }
        return value;
    }

    @Override
    public void onFailure(AdError adError) {
        // On a load failure the message is shown and the activity moves on to the main screen.
        // onAdError does the same.
        CSJSplashActivity.showToast((CSJSplashActivity) this.target, adError.getMsg());
        ((CSJSplashActivity) this.target).jumpToMain();
    }

    @Override
    public void onFinished(TaskResult taskResult) {
        ((CountDownLatch) this.source).countDown();
    }

    @Override
    public void onAdError(com.lorradex.xm.i_2 error) {
        CSJSplashActivity.showToast((CSJSplashActivity) this.target, error.getMsg());
        ((CSJSplashActivity) this.target).jumpToMain();
    }

    @Override
    public DecodedResource decode(Object source, int width, int height) throws IOException {
        // The source must be a SourcePair; any other object fails the cast.
        return decodeSourcePair((SourcePair) source, width, height);
    }

    @Override
    public void writeJson(JSONObject json) throws JSONException {
        // Attaches the JSON object in source under the key "ad_extra_data".
        json.put("ad_extra_data", (JSONObject) this.source);
    }

    public void restoreTag(int id) {
        // The saved record is removed whether or not it is restored. A value that was set is
        // written back, and one that was not set is removed from the store.
        SavedAttribute savedAttribute = (SavedAttribute) ((HashMap) this.target).remove(id);
        if (savedAttribute != null) {
            if (savedAttribute.present) {
                ((AttributeStore) this.source).set(id, savedAttribute.value);
            } else {
                ((AttributeStore) this.source).remove(id);
            }
        }
    }

    public void bindFullScreenAd(nf fullScreenAd) {
        // Only the first ad is bound. Later calls return early because target is no longer null.
        if (this.target != null) {
            return;
        }
        this.target = fullScreenAd;
        fullScreenAd.setFullScreenVideoAdInteractionListener(new MainNavigationCallback((Activity) this.source, 0));
        fullScreenAd.setDownloadListener(new NullHandler((HandlerOptions) null));
    }

    public void collectPageLinks() {
        // The loop runs over object numbers 0 through highestNumber inclusive, rereading the bound
        // and calling ensureParsed on every pass.
        for (int i = 0; i < ((PdfDocument) this.source).objectTable.highestNumber + 1; i++) {
            PdfDocument document = (PdfDocument) this.source;
            document.ensureParsed();
            PdfReference reference = document.objectTable.get(i);
            PdfObject object = reference == null ? null : reference.resolve(true);
            if (object instanceof PdfDictionary) {
                PdfDictionary dictionary = (PdfDictionary) object;
                PdfDictionary action = dictionary.getDictionary(PdfName.ACTION);
                // A link is taken only from a dictionary whose subtype matches URI_ACTION and that
                // has an action dictionary. Because the target is a Set, the same link found on
                // several objects is kept once.
                PdfString link = (PdfName.URI_ACTION.equals(dictionary.getNameItem(PdfName.SUBTYPE)) && action != null) ? action.getStringItem(PdfName.URI) : null;
                if (link != null) {
                    ((Set) this.target).add(link);
                }
            }
        }
    }

    @Override
    public void onSplashLoaded(lo splashAd) {
        CSJSplashActivity activity = (CSJSplashActivity) this.target;
        activity.adView = splashAd;
        // The ad is stored on the activity before being shown in the splash container, and then
        // the half-size layout is hidden.
        activity.adView.showSplashView(activity.splashContainer);
        activity.halfSizeLayout.setVisibility(View.GONE);
    }

    // Renders the page 800 pixels wide, keeping its aspect ratio.
    public Bitmap renderPage(int pageIndex) {
        Bitmap bitmap = null;
        if (pageIndex < 0) {
            return null;
        }
        PdfRenderer pdfRenderer = (PdfRenderer) this.source;
        // Negative indexes and indexes at or past the page count return null. With no renderer,
        // the count is taken as 0, so every index returns null.
        if (pageIndex >= (pdfRenderer != null ? pdfRenderer.getPageCount() : 0)) {
            return null;
        }
        // The page is closed however the render ends, so the next openPage can run.
        try (PdfRenderer.Page page = ((PdfRenderer) this.source).openPage(pageIndex)) {
            // The height is 800 times the page's height-to-width ratio, cut to an int. A 612 by
            // 792 page gives (int)(800 * 1.2941) = 1035.
            Bitmap pageBitmap = Bitmap.createBitmap(800, (int) (800 * (((float) page.getHeight()) / page.getWidth())), Bitmap.Config.ARGB_8888);
            page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            bitmap = pageBitmap;
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    @Override
    public String describeBitmap(Bitmap bitmap) {
        return formatSize(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }

    @Override // app.pool.PoolStrategy
    public Bitmap removeLast() {
        // Delegates to the grouped map and returns null once no group holds a bitmap.
        return (Bitmap) ((MediaDecoder) this.target).evictLast();
    }

    // Walks from the end of the list, dropping entries that have no values left.
    public Object evictLast() {
        LinkedEntry entry = (LinkedEntry) this.source;
        while (true) {
            // Starting from the sentinel's prev means the walk begins at the group requested
            // longest ago, or at a new group added by putEntry.
            entry = entry.prev;
            if (entry.equals(this.source)) {
                return null;
            }
            ArrayList values = entry.values;
            Object value = null;
            if ((values != null ? values.size() : 0) > 0) {
                value = values.remove(values.size() - 1);
            }
            // A group that yields a value stays linked even if it is now empty. Only a group found
            // empty is unlinked, dropped from the map and has offer called on its key. For
            // example, an empty tail group followed by one holding a single bitmap costs one
            // removal, then returns that bitmap.
            if (value != null) {
                return value;
            }
            LinkedEntry prev = entry.prev;
            prev.next = entry.next;
            entry.next.prev = prev;
            ((Map) this.target).remove(entry.key);
            ((PoolableKey) entry.key).offer();
        }
    }

    // Releases the lock for the key; once no thread waits on it the entry goes back to the pool.
    public void unlock(CacheKey key) {
        LockEntry lockEntry;
        // The map is read and updated under this instance's monitor.
        synchronized (this) {
            lockEntry = (LockEntry) ((Map) this.source).get(key);
            // An unknown key or a count already at zero throws IllegalArgumentException, so every
            // unlock must match a prior acquire of the same key.
            if (lockEntry != null && lockEntry.interestedThreads > 0) {
                lockEntry.interestedThreads--;
                if (lockEntry.interestedThreads == 0) {
                    LockEntry removed = (LockEntry) ((Map) this.source).remove(key);
                    // If the entry removed from the map is not the one being released, an
                    // IllegalStateException is thrown and the entry is not pooled.
                    if (removed.equals(lockEntry)) {
                        LockPool lockPool = (LockPool) this.target;
                        synchronized (lockPool.pool) {
                            // At most 10 entries are kept for reuse, and extras are dropped.
                            if (lockPool.pool.size() < 10) {
                                lockPool.pool.offer(removed);
                            }
                        }
                    } else {
                        throw new IllegalStateException("Removed the wrong lock, expected to remove: " + lockEntry + ", but actually removed: " + removed + ", key: " + key);
                    }
                }
            } else {
                throw new IllegalArgumentException("Cannot release a lock that is not held, key: " + key + ", interestedThreads: " + (lockEntry == null ? 0 : lockEntry.interestedThreads));
            }
        }
        // The underlying lock is released after leaving the monitor, so this monitor is not held
        // during the release.
        lockEntry.lock.unlock();
    }

    public MediaDecoder(File file) throws IOException {
        // Kind 10 holds the read-only descriptor in target and the renderer in source. A
        // SecurityException is rethrown as an IOException, while other IOExceptions propagate
        // unchanged.
        this.kind = 10;
        try {
            this.target = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            this.source = new PdfRenderer((ParcelFileDescriptor) this.target);
        } catch (SecurityException e) {
            Log.e("PDFRenderer", "直接访问文件失败，尝试通过Uri访问", e);
            throw new IOException("无法访问PDF文件: " + e.getMessage(), e);
        } finally {
            // A document the renderer refuses leaves the descriptor to no one: it is closed here.
            if (this.source == null && this.target != null) ((ParcelFileDescriptor) this.target).close();
        }
    }

    public MediaDecoder(PDFDetailActivity activity, Uri uri) throws IOException {
        this.kind = 10;
        // Null arguments are rejected before anything is opened. A null descriptor from the
        // resolver is turned into an IOException.
        if (activity == null || uri == null) {
            throw new IllegalArgumentException("Context和Uri不能为空");
        }
        try {
            ContentResolver contentResolver = activity.getContentResolver();
            this.target = contentResolver.openFileDescriptor(uri, "r");
            if (this.target != null) {
                this.source = new PdfRenderer((ParcelFileDescriptor) this.target);
            } else {
                throw new IOException("无法打开Uri: " + uri);
            }
        } catch (SecurityException e) {
            Log.e("PDFRenderer", "通过Uri访问文件失败", e);
            throw new IOException("无法访问PDF文件: " + e.getMessage(), e);
        } finally {
            // A document the renderer refuses leaves the descriptor to no one: it is closed here.
            if (this.source == null && this.target != null) ((ParcelFileDescriptor) this.target).close();
        }
    }

    public MediaDecoder(PdfDocument document) {
        // Kind 18 pairs a parsed document in source with the HashSet of URI strings that
        // collectPageLinks fills.
        this.kind = 18;
        this.target = new HashSet();
        this.source = document;
    }
}
