package com.ralvotor.whitelabel.EPaper.adapter
