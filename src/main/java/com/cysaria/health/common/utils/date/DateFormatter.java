package com.cysaria.health.common.utils.date;

public class DateFormatter {
}
