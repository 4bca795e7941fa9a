// Stand-in for the auto image slider's page animations (the slider library is not served by the
// registries here); the stand-in slider changes pages without animation.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
