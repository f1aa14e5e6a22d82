// Stand-in for the uni-app host's container component, the parent a component is created in.
package io.dcloud.feature.uniapp.ui.component;

public class AbsVContainer {
}
