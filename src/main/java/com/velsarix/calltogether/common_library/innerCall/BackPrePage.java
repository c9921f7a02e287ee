package com.velsarix.calltogether.common_library.innerCall;

/**
 * H5引用页通知App返回上一页时的DataPacket
 */
public class BackPrePage extends DataPacket {
}
