package com.cysaria.health.common.utils;

public class DateUtils {
}
