/*
 * Creates and caches one detector per model name. getInstance returns a singleton that is built on
 * first use. getClassifier looks in its map and, on a miss, calls createClassifier, which resolves
 * the model and class file paths through ModelNameStore and builds the matching YOLO classifier.
 */
package com.smart.count.tflite;

import android.content.Context;
import android.text.TextUtils;

import com.smart.count.ModelNameStore;
import com.smart.count.constant.CountModelType;

import java.util.LinkedHashMap;

public class ClassifierRegistry {
    private static final boolean DEBUG = false;
    /**
     * Side length of the square input, passed to the rebar model and used by ObjectCounter when
     * resizing.
     */
    public static final int INPUT_SIZE = 416;

    private static ClassifierRegistry instance;
    private LinkedHashMap<String, Classifier> classifiers;

    private ClassifierRegistry() {
    }

    public static Classifier createClassifier(Context context, final String modelName){
        try {
            String modelFilePath = ModelNameStore.INSTANCE.getModelFilePath(context,ModelNameStore.MODEL_TYPE,modelName);
            String classFilePath = ModelNameStore.INSTANCE.getModelFilePath(context,ModelNameStore.CLASS_TYPE,modelName);
            // Names must match exactly. Any other name falls through to null, and so does an
            // exception while resolving paths or creating.
            if (TextUtils.equals(CountModelType.YOLO4,modelName)) {
                return Yolo4Classifier.create(modelFilePath, classFilePath, DEBUG);
            } else if (TextUtils.equals(CountModelType.YOLO5_REBAR,modelName)) {
                return Yolo5RebarClassifier.create(modelFilePath, classFilePath, DEBUG, INPUT_SIZE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static ClassifierRegistry getInstance() {
        if (null == instance) {
            synchronized (ClassifierRegistry.class) {
                if (null == instance) {
                    instance = new ClassifierRegistry();
                }
            }
        }

        return instance;
    }

    public Classifier getClassifier(Context context,String modelName) {
        if (null == classifiers) {
            classifiers = new LinkedHashMap<>();
        }
        // Null results are not cached, so a failed or unknown name is tried again on each call.
        Classifier classifier = classifiers.get(modelName);
        if (classifier == null) {
            classifier = createClassifier(context, modelName);
            if (classifier != null) {
                classifiers.put(modelName, classifier);
            }
        }
        return classifier;
    }
}
