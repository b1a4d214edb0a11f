package com.lannero.music.ui.activity;

import android.support.v7.widget.Toolbar;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.lannero.music.R;

/**
 * ZXing's capture screen under the app's toolbar, with the app's viewfinder (widget.DFViewfinderView);
 * the scanned text goes back to the caller through IntentIntegrator.
 */
public class ToolbarCaptureActivity extends CaptureActivity {

    @Override
    protected DecoratedBarcodeView initializeContent() {
        setContentView(R.layout.activity_toolbar_capture);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        return (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
    }
}
