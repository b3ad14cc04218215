/*
 * Groups a named card's section and row numbers, its CardConfig and its stories.
 */
package com.ralvotor.whitelabel.entity

import com.ralvotor.whitelabel.entity.designConfigs.CardConfig

class RWSectionCardModel(var cardName: String, var section: Int, var row: Int, var cardConfig : CardConfig, var stories: ArrayList<NewsStory>)
