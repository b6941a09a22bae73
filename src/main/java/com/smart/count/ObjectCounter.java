/*
 * Runs object detection on a bitmap and hands the boxes to an ICountCallback. count checks its
 * input, asks ModelLoader for the named model, and on success schedules doRecognize through
 * TaskExecutor.runOnIo. doRecognize takes a cached classifier from ClassifierRegistry, runs it on
 * a resized copy, scales the boxes back to the original size and posts them with
 * TaskExecutor.runOnMain. Every failure path reports an empty list, and the original bitmap is
 * passed back each time.
 */
package com.smart.count;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.smart.count.request.ModelLoader;
import com.smart.count.tflite.Classifier;
import com.smart.count.tflite.ClassifierRegistry;
import com.smart.scan.library.http.RequestCallback;
import com.smart.scan.library.thread.TaskExecutor;
import com.smart.scan.library.util.ContextUtils;
import com.smart.scan.library.util.CheckUtils;

import java.util.ArrayList;
import java.util.List;

import imaging.BitmapUtils;

public class ObjectCounter {
     /**
      * Package-private entry that skips the input check and model loading done in count.
      */
     static void recognize(Context context,String modelType, Bitmap bitmap, ICountCallback callback){
        recognizeAsync(context,modelType,bitmap,callback);
    }

    public static void count(final Context context,final String modelType, final Bitmap bitmap, final ICountCallback callback){
        // Invalid input is answered at once on the calling thread with an empty list, and
        // ModelLoader is never asked.
        if(!ContextUtils.isContextValid(context) || CheckUtils.isInvalid(bitmap)){
            if (callback != null){
                callback.onResult(bitmap,new ArrayList<>());
            }
            return;
        }
        ModelLoader.INSTANCE.loadModel(context, modelType, new RequestCallback<String>() {
            @Override
            public void onSuccess(@Nullable String value) {
                recognize(context, modelType, bitmap, callback);
            }

            @Override
            public void onFail(int code, @Nullable String message) {
                if (callback != null){
                    callback.onResult(bitmap,new ArrayList<>());
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private static void recognizeAsync(final Context context,final String modelType, final Bitmap bitmap, final ICountCallback callback){
        TaskExecutor.runOnIo(()-> doRecognize(context,modelType,callback, bitmap));
    }

    private static void notifyEmpty(final ICountCallback callback,final Bitmap bitmap){
        if (callback != null){
            callback.onResult(bitmap,new ArrayList<>());
        }
    }

    private static void notifyResult(final ICountCallback callback,final Bitmap bitmap,final List<Classifier.Recognition> recognitions){
        if (callback != null){
            callback.onResult(bitmap,recognitions);
        }
    }

    private static void doRecognize(final Context context,final String modelType, final ICountCallback callback,final Bitmap bitmap){
        try{
            Classifier classifier = ClassifierRegistry.getInstance().getClassifier(context,modelType);
            if(classifier == null){
                TaskExecutor.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null){
                            callback.onResult(bitmap,new ArrayList<>());
                        }
                    }
                });
                return;
            }
            // The classifier sees a copy scaled toward INPUT_SIZE, and the lines below treat its
            // boxes as coordinates in that copy.
            Bitmap resizedBitmap = BitmapUtils.resize(bitmap,ClassifierRegistry.INPUT_SIZE);
            final List<Classifier.Recognition> recognitions = classifier.recognizeImage(resizedBitmap);
            float width = resizedBitmap.getWidth();
            float height = resizedBitmap.getHeight();
            // Scaling is skipped only when both resized sides are zero or less; if just one is,
            // the original's size is used for it, giving that axis a scale of 1.
            if (width > 0 || height > 0){
                if (width<=0){
                    width = bitmap.getWidth();
                }
                if(height<=0){
                    height = bitmap.getHeight();
                }
                // map boxes from the resized image back to the original bitmap
                float widthScale = bitmap.getWidth() / width;
                float heightScale = bitmap.getHeight() / height;
                // Example: an 832x624 original resized to 416x312 gives scales of 2 and 2, so a
                // box spanning x 100..200 becomes 200..400.
                scaleLocations(recognitions,widthScale,heightScale);
            }
            TaskExecutor.runOnMain(() -> notifyResult(callback,bitmap,recognitions));
        }catch (Exception e){
            // An exception from classifier creation, resizing or inference becomes an empty
            // result, posted the same way as a success.
            e.printStackTrace();
            TaskExecutor.runOnMain(()->notifyEmpty(callback,bitmap));
        }
    }

    /**
     * 逐个检查模型
     */
    public static void prepareModels(final Context context, final ArrayList<String> modelNames){
        // Names are checked in list order, and no outcome is collected or reported here.
        for (String modelName : modelNames){
            ModelLoader.INSTANCE.checkModel(context, modelName);
        }
    }

    /**
     * Rescaling each box about its centre equals multiplying every edge by that axis's scale. Null
     * entries are skipped, and the elements change in place.
     */
    private static List<Classifier.Recognition> scaleLocations(List<Classifier.Recognition> recognitions,float widthScale,float heightScale){
        if(recognitions==null || recognitions.size() ==0){
            return recognitions;
        }
        for (Classifier.Recognition recognition:recognitions){
            if (recognition!=null){
                // getLocation returns a copy, so the new box only takes effect through setLocation
                // below.
                RectF location = recognition.getLocation();
                RectF rectF = new RectF();
                float w = location.right - location.left;
                float h = location.bottom - location.top;
                float centerX = (location.left + location.right)/2 * widthScale;
                float centerY = (location.top + location.bottom)/2 * heightScale;
                rectF.left = centerX - w * widthScale/2;
                rectF.right = centerX + w * widthScale/2;
                rectF.top = centerY - h * heightScale/2;
                rectF.bottom = centerY + h * heightScale/2;
                recognition.setLocation(rectF);
            }
        }
        return recognitions;
    }
}
