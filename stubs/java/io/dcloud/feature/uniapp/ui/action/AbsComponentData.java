// Stand-in for the uni-app host's component data (the node's ref, style and attributes).
package io.dcloud.feature.uniapp.ui.action;

public class AbsComponentData {
}
