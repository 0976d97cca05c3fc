/*
 * Read-only holder for a news query result, filled by the JSON converter. Field names keep the
 * snake_case type codes sent as typeCode, so only fields whose codes were requested get set and
 * the rest stay null; the getters expose them in camelCase.
 */
package com.cysaria.health.doctor.retrofit.response;

import com.cysaria.health.common.entity.advertise.AdvertisePage;

public class AdvertiseResponse {

	private AdvertisePage carousel;	// 轮播封面
	private AdvertisePage hot_news;	// 热点
	private AdvertisePage activity;	// 活动
	private AdvertisePage special_medical;	// 专科病例
	private AdvertisePage recommend;	// 推荐阅读
	private AdvertisePage course;	// 课堂
	private AdvertisePage start;	// 启动页

	public AdvertisePage getCarousel() {
		return carousel;
	}

	public AdvertisePage getHotNews() {
		return hot_news;
	}

	public AdvertisePage getActivity() {
		return activity;
	}

	public AdvertisePage getSpecialMedical() {
		return special_medical;
	}

	public AdvertisePage getRecommend() {
		return recommend;
	}

	public AdvertisePage getCourse() {
		return course;
	}

	public AdvertisePage getStart() {
		return start;
	}
}
