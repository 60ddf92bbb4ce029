// Stand-in for the rate prompt widget's interface: something that can be shown or hidden.
package com.rate.prompt.widget;

public interface RatePrompt {

    void setVisible(boolean visible);
}
