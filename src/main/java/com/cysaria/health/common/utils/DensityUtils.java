package com.cysaria.health.common.utils;

public class DensityUtils {
}
