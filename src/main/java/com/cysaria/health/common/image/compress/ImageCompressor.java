package com.cysaria.health.common.image.compress;

public class ImageCompressor {
}
