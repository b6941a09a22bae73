/*
 * Picks and configures the scan overlay view for a capture type string. createOverlay maps each
 * certificate type to a specialised view subclass with its own hint tip. Every other or unknown
 * type gets a plain ScanMaskView, so callers always receive a non-null view.
 */
package com.smart.scan.camera;

import android.content.Context;
import android.text.TextUtils;

import com.smart.scan.camera.widget.BankCardView;
import com.smart.scan.camera.widget.BusinessLicenseView;
import com.smart.scan.camera.widget.HouseholdRegisterView;
import com.smart.scan.camera.widget.IdCardView;
import com.smart.scan.camera.widget.ScanMaskView;

public class CameraOverlayFactory {

    public static ScanMaskView createOverlay(String type, Context context) {
        // A null or empty type returns the plain mask early, because switching on a null String
        // would throw NullPointerException.
        if (TextUtils.isEmpty(type)) {
            return new ScanMaskView(context);
        }
        ScanMaskView scanMaskView;
        switch (type) {
            // 证件类型—身份证正面
            case "CERT_ID":  {
                // setTip is called through the base type, but setFront needs the IdCardView cast.
                // Front and back use one class and differ only in tip and front flag, so
                // "CERT_ID2" gives an IdCardView with the emblem hint and front set to false.
                scanMaskView = new IdCardView(context);
                scanMaskView.setTip(IdCardView.PERSON_FACE_HINT);
                ((IdCardView) scanMaskView).setFront(true);
                break;
            }
            // 证件类型—身份证反面
            case "CERT_ID2": {
                scanMaskView = new IdCardView(context);
                scanMaskView.setTip(IdCardView.NATIONAL_EMBLEM_HINT);
                ((IdCardView) scanMaskView).setFront(false);
                break;
            }
            // 证件类型—银行卡
            case "CERT_BANK": {
                scanMaskView = new BankCardView(context);
                scanMaskView.setTip(BankCardView.BANK_CARD_HINT);
                break;
            }
            // 证件类型—驾驶证
            case "CERT_DRIVER": {
                // Driver and vehicle licences reuse BankCardView and differ from the bank card
                // only in their tip constant.
                scanMaskView = new BankCardView(context);
                scanMaskView.setTip(BankCardView.DRIVER_LICENSE_HINT);
                break;
            }
            // 证件类型—行驶证
            case "CERT_VEHICLE": {
                scanMaskView = new BankCardView(context);
                scanMaskView.setTip(BankCardView.VEHICLE_LICENSE_HINT);
                break;
            }
            // 证件类型—户口本
            case "CERT_HOUSEHOLD": {
                scanMaskView = new HouseholdRegisterView(context);
                scanMaskView.setTip(HouseholdRegisterView.HOUSEHOLD_HINT);
                break;
            }
            // 企业资质—营业执照
            case "CERT_BUSINESS": {
                scanMaskView = new BusinessLicenseView(context);
                scanMaskView.setTip(BusinessLicenseView.BUSINESS_LICENSE_HINT);
                break;
            }
            // These labels fall through to default, as does any unmatched string, and all of them
            // get a plain ScanMaskView with no tip set.
            case "AREA":
            case "WORD":
            case "FILE":
            case "RECOG":
            case "RECOG_FOOD":
            case "RECOG_FRUIT":
            case "RECOG_LOGO":
            case "RECOG_SCENE":
            case "COUNT_BY_YOLO4":
            case "COUNT_BY_YOLO5_REBAR":
            default: {
                scanMaskView = new ScanMaskView(context);
                break;
            }
        }
        return scanMaskView;
    }
}
