/*
 * A thread whose run behaviour is picked by kind, and whose target is cast to a different type in
 * each branch, so kind and target type must match when the thread is built. Kind 0 is an executor
 * worker that lowers its priority and runs the wrapped Runnable. Kinds 1 to 5 poll on fixed
 * intervals, posting messages to a screen's Handler and reading static AppConfig state (done,
 * tasks, notifyFinish, serverUrl) that other threads also use. Any other kind loops over a
 * VideoEncoder's pending operations, feeding each into the codec through encode in queue order.
 */
package executor;

import loader.ServerClient;

import config.AppConfig;

import android.media.MediaCodec;
import android.os.Handler;
import android.util.Log;

import encoder.EncodeOperation;
import encoder.EncoderEngine;
import encoder.VideoEncoder;

import com.example.magictools.IdCardActivity;
import com.example.magictools.ListViewActivity;
import com.example.magictools.ui.home.HomeFragment;
import com.example.magictools.ui.picture.PictureFragment;

import logging.Logger;

import java.util.HashMap;

public final class FifoPoolThread extends Thread {

    /**
     * Kind 0 comes from the factory constructor and 6 from the encoder constructor; a mismatched
     * target fails with ClassCastException only once run starts.
     */
    public int kind;
    public final Object target;

    public FifoPoolThread(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Target holds the factory only as a reference; kind 0 never casts it.
     */
    public FifoPoolThread(FifoThreadFactory fifoThreadFactory, Runnable runnable, String threadName) {
        super(runnable,threadName);
        this.kind = 0;
        this.target = fifoThreadFactory;
    }

    /**
     * Copies the operation's bytes into the codec input buffer, returns the byte array to
     * bufferPool, and removes the operation from pendingOperations before queuing, so the run
     * loop's peek moves on to the next operation.
     */
    public final void encode(EncodeOperation encodeOperation) {
        Logger logger = VideoEncoder.LOG;
        logger.log(0, "encoding thread - performing pending operation for timestamp:", Long.valueOf(encodeOperation.timestamp), "- encoding.");
        encodeOperation.codecBuffer.put(encodeOperation.data);
        VideoEncoder videoEncoder = (VideoEncoder) this.target;
        videoEncoder.bufferPool.recycle(encodeOperation.data);
        videoEncoder.pendingOperations.remove(encodeOperation);
        EncoderEngine.LOG.log(0, videoEncoder.name, "ENCODING - Buffer:", Integer.valueOf(encodeOperation.index), "Bytes:", Integer.valueOf(encodeOperation.length), "Presentation:", Long.valueOf(encodeOperation.timestamp));
        if (encodeOperation.endOfStream) {
            // End of stream is queued as zero bytes carrying only the timestamp and
            // BUFFER_FLAG_END_OF_STREAM.
            videoEncoder.codec.queueInputBuffer(encodeOperation.index, 0, 0, encodeOperation.timestamp, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        } else {
            videoEncoder.codec.queueInputBuffer(encodeOperation.index, 0, encodeOperation.length, encodeOperation.timestamp, 0);
        }
        // Read before the operation goes back to operationPool, so drainOutput gets this
        // operation's flag whatever the pool does with the object afterward.
        boolean end = encodeOperation.endOfStream;
        videoEncoder.operationPool.recycle(encodeOperation);
        logger.log(0, "encoding thread - performing pending operation for timestamp:", Long.valueOf(encodeOperation.timestamp), "- draining.");
        videoEncoder.drainOutput(end);
    }


    @Override
    public final void run(){
        String file;
        switch(kind) {
            case 0:
                // super.run runs the Runnable handed over by the factory constructor.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                super.run();
                return;
            case 1:
                try {
                    // Posts MSG_REFRESH every 10 seconds until AppConfig.done is set; an interrupt
                    // ends the thread.
                    while (!AppConfig.done) {
                        Log.d("download_waiting", Boolean.toString(false));
                        ((IdCardActivity) target).messageHandler.sendEmptyMessage(AppConfig.MSG_REFRESH);
                        Thread.sleep(10000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return;
            case 2:
                try{
                    // Kinds 2, 3 and 5 run the same loop and differ only in the Handler used:
                    // every 5 seconds the task status is polled, and if notifyFinish is set,
                    // serverUrl S and file F are fetched as S/finishstatus/F with the reply sent
                    // to that Handler.
                    while(true){
                        HashMap tasks = AppConfig.tasks;
                        Log.d("@@@" + "list_task_cnt", Integer.toString(tasks.size()));
                        file = AppConfig.pollTaskStatus();
                        // A "timeout" result sends MSG_TIMEOUT and stops polling for good.
                        if("timeout".equals(file)){((ListViewActivity)target).resultCallback.sendEmptyMessage(AppConfig.MSG_TIMEOUT); return;}
                        // Checked after the poll, so one poll always runs even when the task map
                        // is already empty.
                        if(tasks.size() == 0 || AppConfig.done)
                            return;
                        if(AppConfig.notifyFinish){
                            String url = String.format("%s/finishstatus/%s",AppConfig.serverUrl,file);
                            ServerClient.fetch(((ListViewActivity)target).resultCallback,url);
                        }
                        ((ListViewActivity)target).resultCallback.sendEmptyMessage(AppConfig.MSG_REFRESH);
                        Thread.sleep(5000);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                return;
            case 3:
                try{
                    while(true){
                        HashMap tasks = AppConfig.tasks;
                        Log.d("@@@" + "task_cnt", Integer.toString(tasks.size()));
                        file = AppConfig.pollTaskStatus();
                        // Here the target itself is the Handler.
                        if("timeout".equals(file)){((Handler)target).sendEmptyMessage(AppConfig.MSG_TIMEOUT);return;}
                        if(tasks.size() == 0 || AppConfig.done)
                            return;
                        if(AppConfig.notifyFinish){
                            String url = String.format("%s/finishstatus/%s",AppConfig.serverUrl,file);
                            ServerClient.fetch((Handler) target,url);
                        }
                        ((Handler)target).sendEmptyMessage(AppConfig.MSG_REFRESH);
                        Thread.sleep(5000);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                return;
            // Asks HomeFragment to check for updates every 10 seconds while AppConfig.done is
            // false.
            case 4:
                try {
                    while(true){
                        if (!AppConfig.done) {
                            Log.d("@@@update_waiting", Boolean.toString(false));
                            ((HomeFragment) target).handler.sendEmptyMessage(AppConfig.MSG_CHECK_UPDATE);
                            Thread.sleep(10000);
                        } else {
                            return;
                        }
                    }
                } catch (InterruptedException e) {
                    Log.d("err-thread", e.toString());
                }
                finally {
                    // Runs both when done becomes true and after an interrupt, so the update
                    // dialog is dismissed either way.
                    HomeFragment.updateDialog.dismiss();
                }
                return;
            case 5:
                try{
                    while(true){
                        HashMap tasks = AppConfig.tasks;
                        Log.d("@@@" + "task_cnt", Integer.toString(tasks.size()));
                        file = AppConfig.pollTaskStatus();
                        if("timeout".equals(file)){((PictureFragment)target).uploadCallback.sendEmptyMessage(AppConfig.MSG_TIMEOUT);return;}
                        if(tasks.size() == 0 || AppConfig.done)
                            return;
                        if(AppConfig.notifyFinish){
                            String url = String.format("%s/finishstatus/%s",AppConfig.serverUrl,file);
                            ServerClient.fetch(((PictureFragment)target).uploadCallback, url);
                        }
                        ((PictureFragment)target).uploadCallback.sendEmptyMessage(AppConfig.MSG_REFRESH);
                        Thread.sleep(5000);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                return;
            default:
                // Only the end-of-stream operation lets this loop return; otherwise the thread
                // waits briefly whenever nothing is pending.
                while (true) {
                    if (!((VideoEncoder) target).pendingOperations.isEmpty()) {
                        Logger logger = VideoEncoder.LOG;
                        logger.log(0, "encoding thread - performing", Integer.valueOf(((VideoEncoder) target).pendingOperations.size()), "pending operations.");
                        while (true) {
                            // Peeking rather than polling keeps a blocked operation at the head,
                            // so later frames never overtake it.
                            EncodeOperation encodeOperation = ((VideoEncoder) target).pendingOperations.peek();
                            // The queue is drained, so control goes back to the outer loop, which
                            // waits.
                            if (encodeOperation == null) {
                                break;
                            }
                            if (encodeOperation.endOfStream) {
                                // the final operation waits until an input buffer is available
                                while (true) {
                                    // Retries with no wait between tries, unlike ordinary
                                    // operations below.
                                    if (((VideoEncoder) target).acquireInputBuffer(encodeOperation)) {
                                        encode(encodeOperation);
                                        ((VideoEncoder) target).operationPool.clear();
                                        return;
                                    }
                                }
                            } else if (((VideoEncoder) target).acquireInputBuffer(encodeOperation)) {
                                encode(encodeOperation);
                            } else {
                                // No input buffer yet: wait, then retry the same head operation.
                                VideoEncoder.waitBriefly((VideoEncoder) target, 3);
                            }
                        }
                    } else {
                        VideoEncoder.waitBriefly((VideoEncoder) target, 3);
                    }
                }
        }
    }

    /**
     * Kind 6 has no case of its own, so run takes the encoder branch.
     */
    public FifoPoolThread(VideoEncoder videoEncoder) {
        this(6, videoEncoder);
    }

}
