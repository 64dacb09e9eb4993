package co.dx365.dxcore.ui.base
