package com.cysaria.health.common.utils.image;

public class ImageUtils {
}
