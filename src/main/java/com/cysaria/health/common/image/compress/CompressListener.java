package com.cysaria.health.common.image.compress;

public interface CompressListener {
}
