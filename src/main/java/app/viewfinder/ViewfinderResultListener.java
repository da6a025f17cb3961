/*
 * Forwards each candidate result point that ZXing reports during a scan to the viewfinder view's
 * addPossibleResultPoint.
 */
package app.viewfinder;

import com.quaviza.common.zxing.view.ViewfinderView;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * 扫码时，可能结果点的回调接口实现类。
 */
public final class ViewfinderResultListener implements ResultPointCallback {

	public final ViewfinderView viewfinder;

	public ViewfinderResultListener(ViewfinderView viewfinder) {
		this.viewfinder = viewfinder;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		viewfinder.addPossibleResultPoint(point);
	}

}
