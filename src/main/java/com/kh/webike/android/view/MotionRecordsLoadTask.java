/*
 * Loads record data for MotionRecordsMainFragmentView into its shared beanList and trackBeans
 * fields, then signals eventHelper. It sends 1 when ended records exist. It sends 3 when it falls
 * back to all tracks from the vehicle manager, and -1 on any exception.
 */
package com.kh.webike.android.view;

/**
 * 摩托我录画面数据加载线程
 */
final class MotionRecordsLoadTask implements Runnable {
	
	private final MotionRecordsMainFragmentView outerView;
	
	MotionRecordsLoadTask(MotionRecordsMainFragmentView outerView) {
		this.outerView = outerView;
	}
	
	@Override
	public final void run() {
		this.outerView.beanList = null;
		try {
			if (outerView.app.getUserManager().count() > 0) {
				outerView.beanList = outerView.app.getUserManager().listEnded();
		        if (outerView.beanList != null && outerView.beanList.size() > 0) {
		        	/* 是否已加载过 */
		        	if (!outerView.loaded) {
		        		outerView.eventHelper.sendEmptyMessage(1);
		        	} else {
		        		// On a reload, trackBeans is cleared so tracks from an earlier fallback
		        		// load are not kept. Message 1 follows in either case.
		        		outerView.trackBeans = null;
		        		outerView.eventHelper.sendEmptyMessage(1);
		        	}
		        } else {
		        	/* 无记录时取得迹录 */
		    		outerView.beanList = null;
		    		outerView.trackBeans = outerView.app.getVehicleManager().findAll();
		    		outerView.eventHelper.sendEmptyMessage(3);
		        }
			} else {
				/* 无记录时取得迹录 */
	    		outerView.beanList = null;
	    		outerView.trackBeans = outerView.app.getVehicleManager().findAll();
	    		outerView.eventHelper.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			e.printStackTrace();
			/* 信息加载失败 */
    		outerView.eventHelper.sendEmptyMessage(-1);
		}
	}
	
}
